/*
 * Connects the views of an inflated goose tab layout to the matching fields of GooseTab, and later
 * clears them. The constructor fills all five fields at once. unbind sets them back to null, and
 * it may run only once per binding.
 */
package com.caldezo.goosetalk.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.view.GooseRecyclerView;

public class GooseTab_ViewBinding implements Unbinder {
  private GooseTab target;

  @UiThread
  public GooseTab_ViewBinding(GooseTab target, View view) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field type. The quoted field name
    // labels the error raised when the view is missing.
    target.foodCount = Utils.findRequiredViewAsType(view, R.id.food_count, "field 'foodCount'", TextView.class);
    target.gooseList = Utils.findRequiredViewAsType(view, R.id.goose_list, "field 'gooseList'", GooseRecyclerView.class);
    target.gooseInfoGroup = Utils.findRequiredViewAsType(view, R.id.goose_info_group, "field 'gooseInfoGroup'", ViewSwitcher.class);
    target.emptyview = Utils.findRequiredViewAsType(view, R.id.emptyview, "field 'emptyview'", TextView.class);
    target.SwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.SwipeRefreshLayout, "field 'SwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GooseTab target = this.target;
    // A second unbind fails, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodCount = null;
    target.gooseList = null;
    target.gooseInfoGroup = null;
    target.emptyview = null;
    target.SwipeRefreshLayout = null;
  }
}
