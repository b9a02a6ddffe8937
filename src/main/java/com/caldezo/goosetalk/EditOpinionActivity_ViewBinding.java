/*
 * Binds EditOpinionActivity's title bar, opinion text box, count label and publish button. Taps on
 * publish go to onClick with the tapped view. The one-argument constructor searches the window's
 * decor view, so the layout must be set first. unbind nulls all four fields and the publish
 * listener, and fails on a second call.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class EditOpinionActivity_ViewBinding implements Unbinder {
  private EditOpinionActivity target;

  /**
   * Held only so unbind can remove the publish listener, which keeps a reference to the activity.
   */
  private View viewPublish;

  @UiThread
  public EditOpinionActivity_ViewBinding(EditOpinionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditOpinionActivity_ViewBinding(final EditOpinionActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.opinionEditText = Utils.findRequiredViewAsType(source, R.id.opinionEditText, "field 'opinionEditText'", EditText.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.countView, "field 'countView'", TextView.class);
    // findRequiredView throws if the id is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onClick'");
    target.publish = Utils.castView(view, R.id.publish, "field 'publish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditOpinionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.opinionEditText = null;
    target.countView = null;
    target.publish = null;

    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
