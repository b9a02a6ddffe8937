/*
 * Positive-button handler of the sale confirmation alert: it closes the alert and submits the sale
 * for the item held by its SaleConfirmListener at the entered price, reporting the outcome through
 * a SaleResultCallback.
 */
package com.caldezo.goosetalk;

import android.content.DialogInterface;

import com.caldezo.goosetalk.network.NetworkManager;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SaleConfirmListener listener;
    final double price;

    ConfirmClickListener(SaleConfirmListener saleConfirmListener, double price) {
        this.listener = saleConfirmListener;
        this.price = price;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Passing this listener lets the callback reach the selling activity and close it on
        // success.
        NetworkManager.getInstance().createSale(true, 0L, listener.type, listener.id, price,
                new SaleResultCallback(this, listener.activity, BaseActivity.Tip.snackbar, BaseActivity.Tip.snackbar, true));
    }
}
