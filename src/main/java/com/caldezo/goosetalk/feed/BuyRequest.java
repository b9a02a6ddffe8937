/*
 * Handles the reply to a purchase. It removes the bought row from the market list and puts the
 * returned amount into the bottom line of the market tab. It reaches the tab through the confirm
 * listener chain, so it needs no reference to the tab of its own.
 */
package com.caldezo.goosetalk.feed;

import com.caldezo.goosetalk.BaseActivity.Tip;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.fragment.BaseFragment;
import com.caldezo.goosetalk.network.NetworkCallback;

import java.text.NumberFormat;

class BuyRequest extends NetworkCallback<Double> {
    final BuyConfirmListener confirm;
    BuyRequest(BuyConfirmListener confirm, BaseFragment fragment, Tip successTip, Tip errorTip, boolean showProgress) {
        super(fragment, successTip, errorTip, showProgress);
        this.confirm = confirm;
    }

    @Override
    public void onSuccess(Double result, ResponseData data) {
        super.onSuccess(result, data);
        // The tab's views may be gone after the fragment is destroyed, so nothing is touched then.
        if(confirm.listener.tab.fragment.destroyed)
            return;
        // Removes the row at the position captured when the sale was clicked.
        confirm.listener.tab.saleAdapter.getItems().remove(confirm.position);
        confirm.listener.tab.saleAdapter.notifyDataSetChanged();
        NumberFormat format = NumberFormat.getInstance();
        // The default format keeps only three fraction digits, so 0.00012345 would show as 0;
        // allowing eight shows 0.00012345.
        format.setMaximumFractionDigits(8);
        confirm.listener.tab.bottomText.setText(confirm.listener.tab.context.getResources().getString(R.string.my_market_info, format.format(result)));
    }
}
