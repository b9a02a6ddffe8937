/*
 * Fills a topic row holder's image, title and count fields from views found by id, and empties
 * them on unbind. A missing or mistyped view makes the constructor throw, naming the field.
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

public class MixDataAdapter$TopicHolder_ViewBinding implements Unbinder {
  private MixDataAdapter.TopicHolder target;

  @UiThread
  public MixDataAdapter$TopicHolder_ViewBinding(MixDataAdapter.TopicHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixDataAdapter.TopicHolder target = this.target;
    // A repeat unbind throws here, since target is cleared just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.count = null;
  }
}
