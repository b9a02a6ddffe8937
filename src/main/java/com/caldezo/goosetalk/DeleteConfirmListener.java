/*
 * Handles the positive button of the sale confirmation dialog. It closes the dialog, then calls
 * updateSale for the tapped sale's id with false, null and zero values, and passes a
 * DeleteRequestCallback that acts on the reply.
 */
package com.caldezo.goosetalk;

import android.content.DialogInterface;

import com.caldezo.goosetalk.bean.Sale;
import com.caldezo.goosetalk.network.NetworkManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SaleItemClickListener itemClickListener;
    final Sale sale;
    /**
     * Adapter index of the tapped row, captured when the dialog was built; the callback removes
     * the row at this index.
     */
    final int position;

    DeleteConfirmListener(SaleItemClickListener itemClickListener, Sale sale, int position) {
        this.itemClickListener = itemClickListener;
        this.sale = sale;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NetworkManager.getInstance().updateSale(false, sale.getId(), null, 0L, 0.0, new DeleteRequestCallback(this, itemClickListener.activity, BaseActivity.Tip.snackbar, BaseActivity.Tip.snackbar, true));
    }
}
