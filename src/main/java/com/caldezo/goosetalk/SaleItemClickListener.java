/*
 * Handles taps on rows of the sale list. A tap on a sale that is not a deal opens a dialog built
 * from the sale's title. Its negative button only dismisses the dialog, and its positive button
 * hands the sale and row position to DeleteConfirmListener.
 */
package com.caldezo.goosetalk;

import android.app.AlertDialog;
import android.view.View;

import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.bean.Sale;

class SaleItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener {

    final SaleListActivity activity;

    SaleItemClickListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        Sale sale = activity.adapter.getData().get(position);
        // Sales for which isDeal is true ignore taps, and no dialog opens.
        if (sale.isDeal()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        // The sale's title fills the placeholder of the makesuresale string.
        String info = activity.getResources().getString(R.string.makesuresale, sale.getTitle());
        // The listener passes itself so both button handlers can reach the activity and its
        // adapter.
        AlertDialog alert = builder.setTitle(R.string.info).setMessage(info)
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(this, sale, position))
                .create();
        alert.show();
    }
}
