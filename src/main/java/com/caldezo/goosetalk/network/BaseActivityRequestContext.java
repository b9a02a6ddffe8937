/*
 * Request callback tied to an activity. It may open a loading dialog when built. On success or
 * error it closes the dialog and shows the response message as a toast or snackbar, per the chosen
 * Tip. The activity is held weakly so a pending request does not keep it alive, and callbacks do
 * nothing once it is collected or destroyed.
 */
package com.caldezo.goosetalk.network;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.bean.ResponseData;

import java.lang.ref.WeakReference;

/**
 * Activity请求上下文基类。
 */

public class BaseActivityRequestContext<T> implements NetworkManager.RequestContext<T> {

    private WeakReference<BaseActivity> activityRef;
    private BaseActivity.Tip succTip;
    private BaseActivity.Tip errTip;

    public BaseActivityRequestContext(BaseActivity activity) {
        // Defaults to a snackbar for both outcomes and no loading dialog.
        this(activity, BaseActivity.Tip.snackbar, BaseActivity.Tip.snackbar, false);
    }

    public BaseActivityRequestContext(BaseActivity activity, BaseActivity.Tip succTip, BaseActivity.Tip errTip) {
        this(activity, succTip, errTip, false);
    }

    public BaseActivityRequestContext(BaseActivity activity, BaseActivity.Tip succTip, BaseActivity.Tip errTip, boolean showDialog) {
        activityRef = new WeakReference<>(activity);
        this.succTip = succTip;
        this.errTip = errTip;

        if (showDialog) {
            // Uses the reference passed in, so activity must be non-null when showDialog is true.
            activity.showLoadingDialog();
        }
    }

    @Override
    public void onSucc(T t, ResponseData r) {
        BaseActivity activity = activityRef.get();
        if (activity != null && !activity.mDestroyed) {
            activity.dismissDialog();
            // A Tip with no case here, such as no, shows nothing, though the dialog is still
            // dismissed.
            switch (succTip) {
                case toast:
                    activity.showShortToastMsg(r.getResMessage());
                    break;
                case snackbar:
                    activity.showSnackbar(r.getResMessage());
                    break;
            }
        }
    }

    @Override
    public void onError(int errCode, ResponseData r) {
        BaseActivity activity = activityRef.get();
        // Error handling mirrors onSucc, using errTip and ignoring errCode.
        if (activity != null && !activity.mDestroyed) {
            activity.dismissDialog();
            switch (errTip) {
                case toast:
                    activity.showShortToastMsg(r.getResMessage());
                    break;
                case snackbar:
                    activity.showSnackbar(r.getResMessage());
                    break;
            }
        }
    }
}
