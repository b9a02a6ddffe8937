/*
 * Fills the newest-tab card holder's single image field from the view found by id, throwing with
 * the field's name if it is missing or not an ImageView. Unbind clears the field and may run only
 * once.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class NewCardsAdapter$CardHolder_ViewBinding implements Unbinder {
  private NewCardsAdapter.CardHolder target;

  @UiThread
  public NewCardsAdapter$CardHolder_ViewBinding(NewCardsAdapter.CardHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCardsAdapter.CardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
