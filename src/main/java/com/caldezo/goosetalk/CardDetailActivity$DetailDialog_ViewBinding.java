/*
 * Binds the close view, the word content area, the text and the button group from the given source
 * view into CardDetailActivity.DetailDialog's fields. Taps on the word content go to
 * onViewClicked. There is only the two-argument constructor, so the caller supplies the dialog's
 * root view. unbind clears the fields and the listener and throws on a second call.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardDetailActivity$DetailDialog_ViewBinding implements Unbinder {
  private CardDetailActivity.DetailDialog target;

  private View viewWordContent;

  @UiThread
  public CardDetailActivity$DetailDialog_ViewBinding(final CardDetailActivity.DetailDialog target, View source) {
    this.target = target;

    View view;
    // colse is bound as a plain View with no listener; only the word content receives clicks.
    target.colse = Utils.findRequiredView(source, R.id.colse, "field 'colse'");
    view = Utils.findRequiredView(source, R.id.word_content, "field 'wordContent' and method 'onViewClicked'");
    target.wordContent = view;
    viewWordContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.buttonGroup = Utils.findRequiredViewAsType(source, R.id.buttonGroup, "field 'buttonGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailActivity.DetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colse = null;
    target.wordContent = null;
    target.content = null;
    target.buttonGroup = null;

    // Clearing the listener drops the view's reference to the dialog.
    viewWordContent.setOnClickListener(null);
    viewWordContent = null;
  }
}
