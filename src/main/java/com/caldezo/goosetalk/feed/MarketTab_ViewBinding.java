/*
 * Connects a MarketTab to its inflated layout. The constructor looks up four required views by id
 * and stores them in the tab's fields. It also routes clicks on the bottom group to the tab's
 * onViewClicked through a debouncing listener. unbind reverses this once, clearing the fields and
 * the listener, and a second call throws.
 */
package com.caldezo.goosetalk.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class MarketTab_ViewBinding implements Unbinder {
  private MarketTab target;

  /**
   * Kept here so unbind can remove the click listener from the same view after the tab's own field
   * has been nulled.
   */
  private View bottomGroupView;

  @UiThread
  public MarketTab_ViewBinding(final MarketTab target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    // Looked up as a plain View so the same instance can be cast into the field, remembered, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.bottom_group, "field 'bottomGroup' and method 'onViewClicked'");
    target.bottomGroup = Utils.castView(view, R.id.bottom_group, "field 'bottomGroup'", FrameLayout.class);
    bottomGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketTab target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.list = null;
    target.SwipeRefreshLayout = null;
    target.bottomText = null;
    target.bottomGroup = null;

    bottomGroupView.setOnClickListener(null);
    bottomGroupView = null;
  }
}
