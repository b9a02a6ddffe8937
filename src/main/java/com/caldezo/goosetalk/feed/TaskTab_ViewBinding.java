/*
 * Binds a TaskTab's list and swipe-refresh fields to views in the given layout, failing if either
 * id is missing. unbind clears them, and unbinding twice throws.
 */
package com.caldezo.goosetalk.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class TaskTab_ViewBinding implements Unbinder {
  private TaskTab target;

  @UiThread
  public TaskTab_ViewBinding(TaskTab target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'SwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskTab target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target before the fields makes the check above reject any later call.
    this.target = null;

    target.list = null;
    target.SwipeRefreshLayout = null;
  }
}
