/*
 * Receives the name typed into the rename dialog and sends it to the server for the goose selected
 * in the tab. RenameRequest handles the reply.
 */
package com.caldezo.goosetalk.feed;

import android.view.View;

import com.caldezo.goosetalk.BaseActivity.Tip;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DialogUtils;

class RenameCallback implements DialogUtils.InputCallback {
    final RenameListener listener;
    RenameCallback(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNameEntered(View v, String newName) {
        // The goose id is read when the name is entered, and RenameRequest keeps the new name to
        // apply it on success.
        NetworkManager.getInstance().renameGoose(listener.tab.selectedGoose.getId(), newName, new RenameRequest(this, listener.tab.fragment, Tip.snackbar, Tip.snackbar, true, newName));

    }
}
