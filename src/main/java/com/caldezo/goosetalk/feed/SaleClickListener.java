/*
 * Builds a confirmation dialog when a market row is tapped. It reads the sale at that position and
 * hands the sale and the position to the confirm handler, which buys it.
 */
package com.caldezo.goosetalk.feed;

import android.app.AlertDialog;
import android.view.View;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.BaseRecyclerAdapter;
import com.caldezo.goosetalk.bean.Sale;

class SaleClickListener implements BaseRecyclerAdapter.ItemClickListener {
    final MarketTab tab;
    SaleClickListener(MarketTab tab) {
        this.tab = tab;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's items are assumed to be Sale objects. The position indexes the adapter's
        // current list.
        Sale sale = (Sale) tab.saleAdapter.getItems().get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(tab.context, R.style.MyAlertDialogStyle);
        // The message is built from the sale's price text and title.
        String message = tab.context.getResources().getString(R.string.buyinfo, "" + sale.getPriceText(), sale.getTitle());
    // Cancel only dismisses the dialog. OK passes the sale and the position on, so a successful
    // purchase removes that row.
    builder.setTitle(R.string.info).setMessage(message).setNegativeButton(R.string.cancel, new BuyCancelListener(this)).setPositiveButton(R.string.ok, new BuyConfirmListener(this, sale, position)).create().show();
}
}
