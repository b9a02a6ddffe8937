/*
 * Binds PMDetailActivity's view fields to the views of a layout and routes clicks on the type
 * button and the input field to onViewClicked. The constructor fills each field or throws on a
 * missing or mistyped view. unbind runs only once: it nulls the fields and detaches the two
 * listeners whose views it kept.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.PMInputPanel;
import com.caldezo.goosetalk.view.Titlebar;

public class PMDetailActivity_ViewBinding implements Unbinder {
  private PMDetailActivity target;

  private View typeButtonView;

  private View inputView;

  @UiThread
  public PMDetailActivity_ViewBinding(PMDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PMDetailActivity_ViewBinding(final PMDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The lookup and the cast are separate steps so the raw view can also receive the listener.
    // The error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.type_button, "field 'typeButton' and method 'onViewClicked'");
    target.typeButton = Utils.castView(view, R.id.type_button, "field 'typeButton'", ImageView.class);
    typeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input, "field 'input' and method 'onViewClicked'");
    target.input = Utils.castView(view, R.id.input, "field 'input'", TextView.class);
    inputView = view;
    // The debouncing listener ignores further taps until the earlier tap has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'bottomGroup'", LinearLayout.class);
    target.pmInputPanel = Utils.findRequiredViewAsType(source, R.id.pm_input_panel, "field 'pmInputPanel'", PMInputPanel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PMDetailActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.list = null;
    target.typeButton = null;
    target.input = null;
    target.bottomGroup = null;
    target.pmInputPanel = null;

    // Detaching the listeners stops the kept views from reaching the activity.
    typeButtonView.setOnClickListener(null);
    typeButtonView = null;
    inputView.setOnClickListener(null);
    inputView = null;
  }
}
