/*
 * Request callback bound to a fragment: it may open a loading dialog at construction. On success
 * or error it closes the dialog and shows the response message per Tip. All of this is skipped
 * once the weakly held fragment is collected or marked destroyed.
 */
package com.caldezo.goosetalk.network;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.fragment.BaseFragment;

import java.lang.ref.WeakReference;

public class BaseFragmentRequestContext<T> implements NetworkManager.RequestContext<T> {

    private WeakReference<BaseFragment> fragmentRef;
    private BaseActivity.Tip succTip;
    private BaseActivity.Tip errTip;

    public BaseFragmentRequestContext(BaseFragment fragment) {
        // Unlike the activity context's one-argument constructor, this default opens a loading
        // dialog, with snackbar tips for both outcomes.
        this(fragment, BaseActivity.Tip.snackbar, BaseActivity.Tip.snackbar, true);
    }

    public BaseFragmentRequestContext(BaseFragment fragment, BaseActivity.Tip succTip, BaseActivity.Tip errTip, boolean showDialog) {
        fragmentRef = new WeakReference<>(fragment);
        this.succTip = succTip;
        this.errTip = errTip;

        if (showDialog) {
            fragment.showLoadingDialog();
        }
    }

    @Override
    public void onSucc(T t, ResponseData r) {
        BaseFragment fragment = fragmentRef.get();
        // Callbacks may arrive after the fragment is collected or destroyed; both cases skip all
        // UI work, including the dismiss.
        if (fragment != null && !fragment.mDestroyed) {
            fragment.dismissDialog();
            // Tip values without a case here, such as no, show no message.
            switch (succTip) {
                case toast:
                    fragment.showShortToastMsg(r.getResMessage());
                    break;
                case snackbar:
                    fragment.showSnackbar(r.getResMessage());
                    break;
            }
        }
    }

    @Override
    public void onError(int errCode, ResponseData r) {
        BaseFragment fragment = fragmentRef.get();
        if (fragment != null && !fragment.mDestroyed) {
            fragment.dismissDialog();
            switch (errTip) {
                case toast:
                    fragment.showShortToastMsg(r.getResMessage());
                    break;
                case snackbar:
                    fragment.showSnackbar(r.getResMessage());
                    break;
            }
        }
    }
}
