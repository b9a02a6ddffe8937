/*
 * Finds each view of a wallet card row by id and assigns it to the matching
 * SelectGooseAdapter.SpeCardHolder field, and sets them back to null on unbind. All fields are
 * filled in the constructor. unbind works once; after that the target is null and a second call
 * throws IllegalStateException.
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

public class SelectGooseAdapter$SpeCardHolder_ViewBinding implements Unbinder {
  private SelectGooseAdapter.SpeCardHolder target;

  @UiThread
  public SelectGooseAdapter$SpeCardHolder_ViewBinding(SelectGooseAdapter.SpeCardHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // class; the quoted text names the field in the error.
    target.egg = Utils.findRequiredViewAsType(source, R.id.egg, "field 'egg'", ImageView.class);
    target.getAllEgg = Utils.findRequiredViewAsType(source, R.id.get_all_egg, "field 'getAllEgg'", TextView.class);
    target.eggGroup = Utils.findRequiredViewAsType(source, R.id.egg_group, "field 'eggGroup'", LinearLayout.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
    target.cardGroup = Utils.findRequiredViewAsType(source, R.id.card_group, "field 'cardGroup'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGooseAdapter.SpeCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a later unbind detect the repeat.
    this.target = null;

    target.egg = null;
    target.getAllEgg = null;
    target.eggGroup = null;
    target.cardImage = null;
    target.container = null;
    target.cardGroup = null;
  }
}
