/*
 * Binder for ItemView. The constructor looks up each view by id in source and assigns it to the
 * target's field, and unbind clears the fields again. ButterKnife.bind(this, this) in ItemView
 * reaches the two-argument constructor, with the row itself as both target and source.
 */
package com.caldezo.goosetalk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

/**
 * Binds the ItemView fields to the views of view_item inside it.
 */
public class ItemView_ViewBinding implements Unbinder {
  private ItemView target;

  @UiThread
  public ItemView_ViewBinding(ItemView target) {
    this(target, target);
  }

  @UiThread
  public ItemView_ViewBinding(ItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source, and fails as well when the view has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.item_number, "field 'number'", TextView.class);
    target.enter = Utils.findRequiredViewAsType(source, R.id.item_enter, "field 'enter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemView target = this.target;
    // The target is cleared on the first call, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
    target.number = null;
    target.enter = null;
  }
}
