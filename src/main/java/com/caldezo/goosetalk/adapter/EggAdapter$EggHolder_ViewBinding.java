/*
 * Attaches six views of an EggAdapter.EggHolder by resource id: egg, getAllEgg, eggGroup,
 * cardImage, container and cardGroup. Each is looked up with its class, so a view of another type
 * fails at once with the quoted field name in the message. unbind clears the same six fields and
 * may run only once per binding.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class EggAdapter$EggHolder_ViewBinding implements Unbinder {
  private EggAdapter.EggHolder target;

  @UiThread
  public EggAdapter$EggHolder_ViewBinding(EggAdapter.EggHolder target, View source) {
    this.target = target;

    target.egg = Utils.findRequiredViewAsType(source, R.id.egg, "field 'egg'", ImageView.class);
    target.getAllEgg = Utils.findRequiredViewAsType(source, R.id.get_all_egg, "field 'getAllEgg'", TextView.class);
    target.eggGroup = Utils.findRequiredViewAsType(source, R.id.egg_group, "field 'eggGroup'", LinearLayout.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageView.class);
    // container is typed as a CardView, so the layout's container view must be one.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
    target.cardGroup = Utils.findRequiredViewAsType(source, R.id.card_group, "field 'cardGroup'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EggAdapter.EggHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into an IllegalStateException at the check above.
    this.target = null;

    target.egg = null;
    target.getAllEgg = null;
    target.eggGroup = null;
    target.cardImage = null;
    target.container = null;
    target.cardGroup = null;
  }
}
