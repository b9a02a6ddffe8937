package com.caldezo.goosetalk;

import android.content.DialogInterface;

/**
 * Only closes the confirmation; the input dialog is already gone, so the sale is abandoned.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final SaleConfirmListener listener;

    CancelClickListener(SaleConfirmListener saleConfirmListener) {
        this.listener = saleConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
