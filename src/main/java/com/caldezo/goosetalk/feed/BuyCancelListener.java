/*
 * Closes the buy confirmation dialog without buying when the user picks its cancel button.
 */
package com.caldezo.goosetalk.feed;

import android.content.DialogInterface;

class BuyCancelListener implements DialogInterface.OnClickListener {
    final SaleClickListener listener;
    BuyCancelListener(SaleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
