/*
 * Forwards tips, dialogs and plain screen starts to the hosting activity, and marks destruction so
 * asynchronous callbacks can tell the fragment is gone.
 */
package com.caldezo.goosetalk.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caldezo.goosetalk.BaseActivity;

/**
 * Base of the tabs: the tips, dialog and screen opening of BaseActivity, through the hosting
 * activity.
 */
public class BaseFragment extends Fragment {

    public boolean mDestroyed = false;

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    /**
     * Casts on every call, so the fragment must be attached to a BaseActivity: another host throws
     * ClassCastException and a detached fragment gets null.
     */
    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showLoadingDialog() {
        getBaseActivity().showLoadingDialog();
    }

    public void dismissDialog() {
        getBaseActivity().dismissDialog();
    }

    public void showShortToastMsg(String msg) {
        getBaseActivity().showShortToastMsg(msg);
    }

    public void showSnackbar(String msg) {
        getBaseActivity().showSnackbar(msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }
}
