/*
 * Binds the topic screen's title bar, refresh layout, list and collect box into the activity and
 * sends clicks on the opinion and share views to its onClick(View). Those two views are kept only
 * here, not in the activity, so unbind can remove their listeners; the collect box gets no click
 * listener here. unbind nulls the four fields, detaches both listeners and throws if called again.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  private View viewOpinion;

  private View viewShare;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Defaults to the window's decor view, so all ids are searched across the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // Only a method is bound for this id, so its description names just onClick and no field
    // receives the view.
    view = Utils.findRequiredView(source, R.id.opinion, "method 'onClick'");
    viewOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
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
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.swiperefreshlayout = null;
    target.list = null;
    target.collect = null;

    viewOpinion.setOnClickListener(null);
    viewOpinion = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
