/*
 * Receives the reply to the updateSale call made by DeleteConfirmListener. On success it runs the
 * base handling first, then removes the row at the stored position from the sale list's adapter
 * data and redraws the list.
 */
package com.caldezo.goosetalk;

import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;

class DeleteRequestCallback extends BaseActivityRequestContext<Void> {
    final DeleteConfirmListener deleteConfirmListener;

    DeleteRequestCallback(DeleteConfirmListener deleteConfirmListener, BaseActivity activity, BaseActivity.Tip succTip, BaseActivity.Tip errTip, boolean showProgress) {
        super(activity, succTip, errTip, showProgress);
        this.deleteConfirmListener = deleteConfirmListener;
    }

    @Override
    public void onSucc(Void aVoid, ResponseData responseData) {
        super.onSucc(aVoid, responseData);
        // The reply can arrive after the screen has closed; touching its adapter then is skipped.
        if (deleteConfirmListener.itemClickListener.activity.mDestroyed) return;
        // Removal is by index, so for position 2 the third entry in the adapter's data list is
        // dropped.
        deleteConfirmListener.itemClickListener.activity.adapter.getData().remove(deleteConfirmListener.position);
        deleteConfirmListener.itemClickListener.activity.adapter.notifyDataSetChanged();
    }
}
