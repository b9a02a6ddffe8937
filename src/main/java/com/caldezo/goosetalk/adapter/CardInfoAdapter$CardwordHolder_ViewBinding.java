/*
 * Attaches the six views of a CardInfoAdapter.CardwordHolder to the children of a source view by
 * resource id, and clears them on unbind. Each lookup fails at once if its id is missing or, for
 * the typed lookups, if the view has another class, and the quoted field name goes into that
 * failure message.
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

public class CardInfoAdapter$CardwordHolder_ViewBinding implements Unbinder {
  private CardInfoAdapter.CardwordHolder target;

  @UiThread
  public CardInfoAdapter$CardwordHolder_ViewBinding(CardInfoAdapter.CardwordHolder target,
      View source) {
    this.target = target;

    target.wordImage = Utils.findRequiredViewAsType(source, R.id.word_image, "field 'wordImage'", ImageView.class);
    target.wordContent = Utils.findRequiredViewAsType(source, R.id.word_content, "field 'wordContent'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.endline = Utils.findRequiredView(source, R.id.endline, "field 'endline'");
    target.wordIndex = Utils.findRequiredViewAsType(source, R.id.word_index, "field 'wordIndex'", ImageView.class);
    target.wordTitle = Utils.findRequiredViewAsType(source, R.id.word_title, "field 'wordTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardInfoAdapter.CardwordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind call stops at the check above with an
    // IllegalStateException.
    this.target = null;

    target.wordImage = null;
    target.wordContent = null;
    target.line = null;
    target.endline = null;
    target.wordIndex = null;
    target.wordTitle = null;
  }
}
