/*
 * Binds FootmarkActivity's refresh layout, list, title bar and map view from its layout into the
 * activity's fields. Nothing here handles clicks, so unbind only nulls the four fields. Each
 * lookup throws if the id is missing or the view has another type, and unbind throws when called
 * twice.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.caldezo.goosetalk.view.Titlebar;

public class FootmarkActivity_ViewBinding implements Unbinder {
  private FootmarkActivity target;

  @UiThread
  public FootmarkActivity_ViewBinding(FootmarkActivity target) {
    // The decor view is the search root, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FootmarkActivity_ViewBinding(FootmarkActivity target, View source) {
    this.target = target;

    target.SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootmarkActivity target = this.target;
    // The cleared target marks the binding as spent, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.SwipeRefreshLayout = null;
    target.list = null;
    target.titleBar = null;
    target.bmapView = null;
  }
}
