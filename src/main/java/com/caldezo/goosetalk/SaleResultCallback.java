/*
 * Handles the server reply to a submitted sale: after the base class handles the success, it sets
 * the selling activity's result to RESULT_OK and closes it, unless that activity is already
 * flagged as destroyed.
 */
package com.caldezo.goosetalk;

import android.app.Activity;

import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;

class SaleResultCallback extends BaseActivityRequestContext<Void> {
    final ConfirmClickListener clickListener;

    SaleResultCallback(ConfirmClickListener clickListener, BaseActivity baseActivity,
            BaseActivity.Tip succTip, BaseActivity.Tip errTip, boolean showLoading) {
        super(baseActivity, succTip, errTip, showLoading);
        this.clickListener = clickListener;
    }

    @Override
    public void onSucc(Void aVoid, ResponseData data) {
        super.onSucc(aVoid, data);
        // The reply can arrive after the screen has gone, so no activity calls are made then.
        if (clickListener.listener.activity.mDestroyed) return;
        clickListener.listener.activity.setResult(Activity.RESULT_OK);
        clickListener.listener.activity.finish();
    }
}
