/*
 * Opens the rename dialog for the goose the panel shows, keeping the tab and that panel's name
 * view for the reply to update.
 */
package com.caldezo.goosetalk.feed;

import android.view.View;
import android.widget.TextView;

import com.caldezo.goosetalk.util.DialogUtils;

class RenameListener implements View.OnClickListener {
    final GooseTab tab;
    final TextView nameView;
    RenameListener(GooseTab tab, TextView nameView) {
        this.tab = tab;
        this.nameView = nameView;
    }

    @Override
    public void onClick(View v) {
        // Passes itself on, so the callback can reach the tab and the name view.
        DialogUtils.showRenameDialog(tab.fragment.getContext(), tab.selectedGoose, new RenameCallback(this));
    }
}
