/*
 * Wires the @BindView fields of MedalDetailActivity to their views by id and clears them again on
 * unbind.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class MedalDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; set to null on unbind, which is how a repeated unbind is detected.
     */
    private MedalDetailActivity target;

    @UiThread
    public MedalDetailActivity_ViewBinding(MedalDetailActivity target) {
        // Without an explicit root, views are searched for in the whole window, starting from the
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedalDetailActivity_ViewBinding(MedalDetailActivity target, View source) {
        this.target = target;

        // Each lookup is "required": ButterKnife throws if the id is missing or the type differs,
        // and the error message names the quoted field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.myInfo = Utils.findRequiredViewAsType(source, R.id.my_info, "field 'myInfo'", TextView.class);
        target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalDetailActivity t = target;
        // A second unbind throws instead of silently doing nothing.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so that a repeated call fails at the check above.
        target = null;

        // The activity must not touch these fields after unbind, since all of them are null from
        // here on.
        t.titleBar = null;
        t.image = null;
        t.title = null;
        t.desc = null;
        t.info = null;
        t.myInfo = null;
        t.setting = null;
    }
}
