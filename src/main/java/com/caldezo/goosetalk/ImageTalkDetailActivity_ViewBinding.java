/*
 * Wires the @BindView fields of ImageTalkDetailActivity to their layout views by id and clears
 * them again on unbind.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class ImageTalkDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; set to null on unbind, which is how a second unbind is detected.
     */
    private ImageTalkDetailActivity target;

    @UiThread
    public ImageTalkDetailActivity_ViewBinding(ImageTalkDetailActivity target) {
        // Without an explicit root, views are searched for in the whole window, starting from the
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageTalkDetailActivity_ViewBinding(ImageTalkDetailActivity target, View source) {
        this.target = target;

        // Each lookup is "required": ButterKnife throws if the id is missing or the view has the
        // wrong type, and the quoted field name goes into that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
        target.cardGroupContainer = Utils.findRequiredViewAsType(source, R.id.card_group_container, "field 'cardGroupContainer'", LinearLayout.class);
        target.cardGroup = Utils.findRequiredViewAsType(source, R.id.card_group, "field 'cardGroup'", LinearLayout.class);
        target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", CheckBox.class);
        target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
        target.opinion = Utils.findRequiredViewAsType(source, R.id.opinion, "field 'opinion'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageTalkDetailActivity t = target;
        // Unbinding twice is an error, not a no-op.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so that a repeated call fails at the check above.
        target = null;

        // After this, activity code that still touches these fields sees null, so no view access
        // may follow unbind.
        t.titleBar = null;
        t.image = null;
        t.container = null;
        t.cardGroupContainer = null;
        t.cardGroup = null;
        t.praise = null;
        t.download = null;
        t.opinion = null;
        t.share = null;
    }
}
