/*
 * Fills an opinion holder's avatar, user name, user group, medal icon and text, time, content and
 * praise fields from views found by id, and clears them all on unbind. Each lookup throws, naming
 * the field, if the view is missing or of the wrong type. Unbind may run only once.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class OpinionAdapter$OpinionHolder_ViewBinding implements Unbinder {
  private OpinionAdapter.OpinionHolder target;

  @UiThread
  public OpinionAdapter$OpinionHolder_ViewBinding(OpinionAdapter.OpinionHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    // userGroup is looked up without a type check, so a view of any kind is accepted for it.
    target.userGroup = Utils.findRequiredView(source, R.id.user_group, "field 'userGroup'");
    target.medalIcon = Utils.findRequiredViewAsType(source, R.id.medal_icon, "field 'medalIcon'", ImageView.class);
    target.medalText = Utils.findRequiredViewAsType(source, R.id.medal_text, "field 'medalText'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // The praise view must be a CheckBox in the layout, or this lookup throws.
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionAdapter.OpinionHolder target = this.target;
    // A second unbind throws here, as target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.user = null;
    target.userGroup = null;
    target.medalIcon = null;
    target.medalText = null;
    target.time = null;
    target.content = null;
    target.praise = null;
  }
}
