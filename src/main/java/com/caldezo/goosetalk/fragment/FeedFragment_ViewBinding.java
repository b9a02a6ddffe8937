/*
 * Fills and clears FeedFragment's six bound view fields. The constructor looks each one up by id
 * in the given root view with Utils.findRequiredViewAsType, which fails if the view is absent or
 * of another type. unbind drops the stored target and nulls every field, so the fragment no longer
 * holds those views.
 */
package com.caldezo.goosetalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.view.Titlebar;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  @UiThread
  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    // The quoted field description is only used to name the field in the failure message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.searchCancel, "field 'searchCancel'", TextView.class);
    target.searchGroup = Utils.findRequiredViewAsType(source, R.id.searchGroup, "field 'searchGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws IllegalStateException.
    this.target = null;

    target.titleBar = null;
    target.tab = null;
    target.viewpager = null;
    target.searchView = null;
    target.searchCancel = null;
    target.searchGroup = null;
  }
}
