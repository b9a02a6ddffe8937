/*
 * Validates the price typed into the sale input dialog and, when it is usable, replaces that
 * dialog with a confirmation alert showing the formatted price and the item title. The item's type
 * and id stay on this listener, where the alert's ConfirmClickListener reads them to submit the
 * sale.
 */
package com.caldezo.goosetalk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.caldezo.goosetalk.bean.Sale;
import com.caldezo.goosetalk.util.DialogUtil;

import java.text.NumberFormat;

class SaleConfirmListener implements DialogUtil.DialogInputListener {
    final SelectSaleActivity activity;
    final String title;
    final Sale.Type type;
    final long id;

    SaleConfirmListener(SelectSaleActivity selectSaleActivity, String title, Sale.Type type, long id) {
        this.activity = selectSaleActivity;
        this.title = title;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onConfirm(Dialog dialog, View view, String input) {
        if (TextUtils.isEmpty(input)) {
            activity.showShortToastMsg(R.string.price_empty);
            return;
        }
        // Input of just "." would not parse as a number, so it is mapped to 0 and rejected below
        // with the same message as a zero price.
        double price = !TextUtils.isEmpty(input) && !".".equals(input) ? Double.parseDouble(input) : 0;
        if (price == 0) {
            activity.showShortToastMsg(R.string.price_error);
            return;
        }
        // Up to eight decimals are kept for display, so 0.000000001 formats as "0" and is refused,
        // while 0.123456789 is shown as 0.12345679 but the unrounded double is what gets
        // submitted.
        NumberFormat nbFormat = NumberFormat.getInstance();
        nbFormat.setMaximumFractionDigits(8);
        String strPrice = nbFormat.format(price);
        if (strPrice.equals("0")) {
            activity.showShortToastMsg(R.string.price_error);
            return;
        }
        dialog.dismiss();
        Resources resources = activity.getResources();
        String makeSureString = resources.getString(R.string.salemakesure, strPrice, title);
        new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setTitle(R.string.info)
                .setMessage(makeSureString)
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .setPositiveButton(R.string.ok, new ConfirmClickListener(this, price))
                .create().show();
    }
}
