/*
 * Fills an opinion row holder's avatar image, user, time, content and source fields from views
 * found by id, and empties them on unbind. A missing view, or one of another type, makes the
 * constructor throw with the quoted field name. The holder's fields are set only between
 * construction and unbind.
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

public class MixDataAdapter$OpinionHolder_ViewBinding implements Unbinder {
  private MixDataAdapter.OpinionHolder target;

  @UiThread
  public MixDataAdapter$OpinionHolder_ViewBinding(MixDataAdapter.OpinionHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixDataAdapter.OpinionHolder target = this.target;
    // Unbind may be called once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.user = null;
    target.time = null;
    target.content = null;
    target.source = null;
  }
}
