/*
 * Attaches the image, title and description views of a CardInfoAdapter.NextCardHolder by resource
 * id, and unbind sets all three back to null. The targetimage, title and desc fields are filled in
 * that order, and each fails at once with its quoted field name if its view is absent.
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

public class CardInfoAdapter$NextCardHolder_ViewBinding implements Unbinder {
  private CardInfoAdapter.NextCardHolder target;

  @UiThread
  public CardInfoAdapter$NextCardHolder_ViewBinding(CardInfoAdapter.NextCardHolder target,
      View source) {
    this.target = target;

    target.targetimage = Utils.findRequiredViewAsType(source, R.id.targetimage, "field 'targetimage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardInfoAdapter.NextCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind throws instead of running twice.
    this.target = null;

    target.targetimage = null;
    target.title = null;
    target.desc = null;
  }
}
