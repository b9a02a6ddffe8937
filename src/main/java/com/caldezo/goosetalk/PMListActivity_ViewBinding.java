/*
 * Looks up the title bar, list and swipe-refresh views under a root view and stores them in
 * PMListActivity's fields. unbind clears the stored activity and each of those fields again, so
 * the views can be released. Each binding object can be unbound once only.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class PMListActivity_ViewBinding implements Unbinder {
  private PMListActivity activity;

  @UiThread
  public PMListActivity_ViewBinding(PMListActivity activity) {
    // Uses the window's decor view as the root, so this only finds the views once setContentView
    // has run.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PMListActivity_ViewBinding(PMListActivity activity, View source) {
    this.activity = activity;
    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, and the description string names the field in that error.
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,
        "field 'titleBar'", Titlebar.class);
    activity.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    activity.SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'SwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PMListActivity activity = this.activity;
    // A null activity means unbind already ran, so a second call fails here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.titleBar = null;
    activity.list = null;
    activity.SwipeRefreshLayout = null;
  }
}
