/*
 * Handles the confirm button of the buy dialog by sending a purchase for the chosen sale. The sale
 * and its list position are fixed when the dialog is built, and both reach BuyRequest through this
 * object.
 */
package com.caldezo.goosetalk.feed;

import android.content.DialogInterface;

import com.caldezo.goosetalk.BaseActivity.Tip;
import com.caldezo.goosetalk.bean.Sale;
import com.caldezo.goosetalk.network.NetworkManager;

class BuyConfirmListener implements DialogInterface.OnClickListener {
    final SaleClickListener listener;
    final Sale sale;
    final int position;
    
    BuyConfirmListener(SaleClickListener listener, Sale sale, int position) {
        this.listener = listener;
        this.sale = sale;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed before the request starts. The fragment of the market tab owns
        // the request, with snackbars for success and error and progress shown.
        NetworkManager.getInstance().buySale(sale.getId(), new BuyRequest(this, listener.tab.fragment, Tip.snackbar, Tip.snackbar, true));
    }
}
