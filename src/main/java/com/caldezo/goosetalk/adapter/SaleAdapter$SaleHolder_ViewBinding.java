/*
 * Looks up each view of a sale row by id and stores it in the matching SaleHolder field, then sets
 * those fields back to null on unbind. The constructor fills every field at once, so the holder is
 * usable as soon as it returns. unbind can succeed only once; a second call finds the target
 * already null and throws.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class SaleAdapter$SaleHolder_ViewBinding implements Unbinder {
  private SaleAdapter.SaleHolder target;

  @UiThread
  public SaleAdapter$SaleHolder_ViewBinding(SaleAdapter.SaleHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.info1 = Utils.findRequiredViewAsType(source, R.id.info1, "field 'info1'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ownerTitle = Utils.findRequiredViewAsType(source, R.id.owner_title, "field 'ownerTitle'", TextView.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
    target.ownerGroup = Utils.findRequiredViewAsType(source, R.id.owner_group, "field 'ownerGroup'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.tagText = Utils.findRequiredViewAsType(source, R.id.tag_text, "field 'tagText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAdapter.SaleHolder target = this.target;
    // Setting target to null before clearing the fields is what makes a repeated unbind reach this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.info1 = null;
    target.title = null;
    target.ownerTitle = null;
    target.owner = null;
    target.ownerGroup = null;
    target.price = null;
    target.tagText = null;
  }
}
