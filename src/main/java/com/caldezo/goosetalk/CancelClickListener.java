package com.caldezo.goosetalk;

import android.content.DialogInterface;

/**
 * Negative button: only closes the dialog, so nothing is sent or removed.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final SaleItemClickListener itemClickListener;

    CancelClickListener(SaleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
