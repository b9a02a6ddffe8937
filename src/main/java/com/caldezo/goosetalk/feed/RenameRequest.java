package com.caldezo.goosetalk.feed;

import com.caldezo.goosetalk.BaseActivity.Tip;
import com.caldezo.goosetalk.bean.Goose;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.fragment.BaseFragment;
import com.caldezo.goosetalk.network.NetworkCallback;

/**
 * On success, stores the new name on the goose selected when the request was sent. It then shows
 * that name in the view captured at click time, if that goose is still the one selected.
 */
class RenameRequest extends NetworkCallback<Void> {
    final RenameCallback callback;
    final String newName;
    final Goose goose;
    RenameRequest(RenameCallback callback, BaseFragment fragment, Tip successTip, Tip errorTip, boolean enableRepeat, String newName) {
        super(fragment, successTip, errorTip, enableRepeat);
        this.callback = callback;
        this.newName = newName;
        this.goose = callback.listener.tab.selectedGoose;
    }

    @Override
    public void onSuccess(Void result, ResponseData data) {
        super.onSuccess(result, data);
        // Views and the goose are left alone once the fragment is destroyed.
        if(callback.listener.tab.fragment.destroyed )
            return;
        goose.setName(newName);
        if (goose == callback.listener.tab.selectedGoose)
            callback.listener.nameView.setText(goose.getName());
    }
}
