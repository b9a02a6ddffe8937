package com.caldezo.goosetalk;

import android.content.DialogInterface;

/**
 * Negative button: only closes the dialog, so nothing is sent or removed. For the sale
 * confirmation the input dialog is already gone, so the sale is abandoned.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final SaleItemClickListener itemClickListener;
    final SaleConfirmListener listener;

    CancelClickListener(SaleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.listener = null;
    }

    CancelClickListener(SaleConfirmListener saleConfirmListener) {
        this.itemClickListener = null;
        this.listener = saleConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
