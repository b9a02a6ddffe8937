/*
 * Binds MainActivity's content frame, tab bar, three tab radio buttons and the mine tip view. Taps
 * on newest, recommend, mine and imagetalk go to the activity's onClick with the tapped view.
 * imagetalk has a listener but no field. unbind nulls the six fields, removes the four listeners
 * and throws if called twice.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Listener holders kept only for unbind; imagetalk is reachable only through one of these.
   */
  private View viewNewest;

  private View viewImagetalk;

  private View viewRecommend;

  private View viewMine;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.newest, "field 'newest' and method 'onClick'");
    // The tab buttons are checked as RadioButton, so a layout using another view type fails here.
    target.newest = Utils.castView(view, R.id.newest, "field 'newest'", RadioButton.class);
    viewNewest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend, "field 'recommend' and method 'onClick'");
    target.recommend = Utils.castView(view, R.id.recommend, "field 'recommend'", RadioButton.class);
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine, "field 'mine' and method 'onClick'");
    target.mine = Utils.castView(view, R.id.mine, "field 'mine'", RadioButton.class);
    viewMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", RadioGroup.class);
    // mineTip is bound as a plain View, without a type check or listener.
    target.mineTip = Utils.findRequiredView(source, R.id.mine_tip, "field 'mineTip'");
    // Looked up last and kept only in viewImagetalk, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.imagetalk, "method 'onClick'");
    viewImagetalk = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail at the check above.
    this.target = null;

    target.content = null;
    target.newest = null;
    target.recommend = null;
    target.mine = null;
    target.tabbar = null;
    target.mineTip = null;

    // Each listener captures target, so removing them stops the views from holding the activity.
    viewNewest.setOnClickListener(null);
    viewNewest = null;
    viewImagetalk.setOnClickListener(null);
    viewImagetalk = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewMine.setOnClickListener(null);
    viewMine = null;
  }
}
