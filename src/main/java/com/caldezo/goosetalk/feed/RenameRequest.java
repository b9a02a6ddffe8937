package com.caldezo.goosetalk.feed;

import com.caldezo.goosetalk.BaseActivity.Tip;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.fragment.BaseFragment;
import com.caldezo.goosetalk.network.NetworkCallback;

/**
 * On success, stores the new name on the goose selected at that moment. It then shows that goose's
 * name in the view captured at click time.
 */
class RenameRequest extends NetworkCallback<Void> {
    final RenameCallback callback;
    final String newName;
    RenameRequest(RenameCallback callback, BaseFragment fragment, Tip successTip, Tip errorTip, boolean enableRepeat, String newName) {
        super(fragment, successTip, errorTip, enableRepeat);
        this.callback = callback;
        this.newName = newName;
    }

    @Override
    public void onSuccess(Void result, ResponseData data) {
        super.onSuccess(result, data);
        // Views and the goose are left alone once the fragment is destroyed.
        if(callback.listener.tab.fragment.destroyed )
            return;
        callback.listener.tab.selectedGoose.setName(newName);
        callback.listener.nameView.setText(callback.listener.tab.selectedGoose.getName());
    }
}
