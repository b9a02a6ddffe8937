/*
 * Assigns the four views of one private-message list row to a PMAdapter.PMHolder and clears them
 * on unbind. Each id must exist with the stated class, or ButterKnife throws and names the field
 * in its message.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class PMAdapter$PMHolder_ViewBinding implements Unbinder {
  private PMAdapter.PMHolder target;

  @UiThread
  public PMAdapter$PMHolder_ViewBinding(PMAdapter.PMHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PMAdapter.PMHolder target = this.target;
    // unbind works once; the null target marks the bindings as cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.introduce = null;
    target.unread = null;
  }
}
