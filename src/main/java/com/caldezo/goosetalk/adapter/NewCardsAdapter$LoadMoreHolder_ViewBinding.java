/*
 * Fills the footer holder's progress bar and text fields from views found by id, and clears them
 * on unbind. A missing or mistyped view makes the constructor throw, naming the field.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class NewCardsAdapter$LoadMoreHolder_ViewBinding implements Unbinder {
  private NewCardsAdapter.LoadMoreHolder target;

  @UiThread
  public NewCardsAdapter$LoadMoreHolder_ViewBinding(NewCardsAdapter.LoadMoreHolder target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.loadmore_progressbar, "field 'progress'", ProgressBar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.loadmore_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCardsAdapter.LoadMoreHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.text = null;
  }
}
