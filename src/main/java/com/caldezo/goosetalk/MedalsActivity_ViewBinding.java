/*
 * Wires the @BindView fields of MedalsActivity to their views by id and clears them again on
 * unbind.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class MedalsActivity_ViewBinding implements Unbinder {
    private MedalsActivity target;

    @UiThread
    public MedalsActivity_ViewBinding(MedalsActivity target) {
        // Without an explicit root, views are searched for in the whole window, starting from the
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedalsActivity_ViewBinding(MedalsActivity target, View source) {
        this.target = target;

        // A "required" lookup throws if the id is missing or the view's type differs, naming the
        // quoted field in its message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.numberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'numberText'", TextView.class);
        target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalsActivity t = target;
        // A second unbind throws instead of silently doing nothing.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first so that a repeated call fails at the check above.
        target = null;

        // After unbind these fields are null, so refresh callbacks must not reach them.
        t.titleBar = null;
        t.numberText = null;
        t.grid = null;
        t.swipeRefreshLayout = null;
    }
}
