/*
 * Attaches the image, progress bar, content text and frame of a GooseAdapter.GooseViewHolder by
 * resource id, each checked against its expected class, and nulls all four on unbind.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class GooseAdapter$GooseViewHolder_ViewBinding implements Unbinder {
  private GooseAdapter.GooseViewHolder target;

  @UiThread
  public GooseAdapter$GooseViewHolder_ViewBinding(GooseAdapter.GooseViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one of another class, fails here at once, and the message names the
    // field.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.gooseGroup = Utils.findRequiredViewAsType(source, R.id.goose_group, "field 'gooseGroup'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GooseAdapter.GooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means only the first unbind succeeds; a later one throws.
    this.target = null;

    target.image = null;
    target.progressBar = null;
    target.content = null;
    target.gooseGroup = null;
  }
}
