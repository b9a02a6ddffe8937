/*
 * Binds SaleListActivity's title bar, list, swipe-refresh layout and add button from a root view.
 * It also attaches a click listener to the add button that calls onViewClicked. The button view is
 * kept in a field so unbind can detach that listener after clearing the activity's fields.
 * Unbinding a second time throws.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class SaleListActivity_ViewBinding implements Unbinder {
  private SaleListActivity activity;

  /**
   * Held only so unbind can remove the add button's click listener.
   */
  private View addButtonView;

  @UiThread
  public SaleListActivity_ViewBinding(SaleListActivity activity) {
    // Searches the window's decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SaleListActivity_ViewBinding(final SaleListActivity activity, View source) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,
        "field 'titleBar'", Titlebar.class);
    activity.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    activity.SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'SwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and the click method, and the error text names both if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.add,
        "field 'add' and method 'onViewClicked'");
      activity.add = Utils.castView(view, R.id.add,
          "field 'add'", TextView.class);
      addButtonView = view;
      // Repeat taps that arrive before the first has been handled are dropped, so one tap opens
      // the selection screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          activity.onViewClicked();
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.titleBar = null;
    activity.list = null;
    activity.SwipeRefreshLayout = null;
    activity.add = null;
    // Clearing the listener stops the button from keeping a reference to the finished activity.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
