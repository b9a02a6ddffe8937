/*
 * Binds MineFragment's views and routes clicks on ten of them to its single onClick. The
 * constructor looks every view up by id, assigns the annotated fields, keeps a private reference
 * to each clickable view and attaches a debouncing listener; unbind reverses both. Lookups are
 * required, so a layout missing any id, or holding a view of another type, throws
 * IllegalStateException naming the field or method.
 */
package com.caldezo.goosetalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.view.ItemView;
import com.caldezo.goosetalk.view.Titlebar;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Held only so unbind can detach the click listener from each view, including user_group, which
   * has no field in the fragment.
   */
  private View viewUserGroup;

  private View viewCollect;

  private View viewOpinion;

  private View viewLikedopinion;

  private View viewFriend;

  private View viewFollower;

  private View viewFootmark;

  private View viewHistory;

  private View viewMessage;

  private View viewSetting;

  /**
   * target is final so the anonymous listeners can call target.onClick.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    // Kept so unbind can clear the fragment's fields later.
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    // findRequiredView then castView, rather than findRequiredViewAsType, because the same view
    // object is needed both for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onClick'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", ItemView.class);
    viewCollect = view;
    // DebouncingOnClickListener ignores further clicks, on this and every other listener of its
    // kind, until the re-enable step it posts to the main thread has run, so a quick double tap
    // does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All listeners forward the clicked view; onClick tells them apart by id.
        target.onClick(p0);
      }
    });
    // The same steps repeat for each following row: lookup, cast into the field, keep the view,
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.opinion, "field 'opinion' and method 'onClick'");
    target.opinion = Utils.castView(view, R.id.opinion, "field 'opinion'", ItemView.class);
    viewOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.likedopinion, "field 'likedopinion' and method 'onClick'");
    target.likedopinion = Utils.castView(view, R.id.likedopinion, "field 'likedopinion'", ItemView.class);
    viewLikedopinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend, "field 'friend' and method 'onClick'");
    target.friend = Utils.castView(view, R.id.friend, "field 'friend'", ItemView.class);
    viewFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follower, "field 'follower' and method 'onClick'");
    target.follower = Utils.castView(view, R.id.follower, "field 'follower'", ItemView.class);
    viewFollower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.footmark, "field 'footmark' and method 'onClick'");
    target.footmark = Utils.castView(view, R.id.footmark, "field 'footmark'", ItemView.class);
    viewFootmark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onClick'");
    target.history = Utils.castView(view, R.id.history, "field 'history'", ItemView.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onClick'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", ItemView.class);
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mymsgTip is a plain View with no click handler, so it needs no cast and no stored reference.
    target.mymsgTip = Utils.findRequiredView(source, R.id.mymsg_tip, "field 'mymsgTip'");
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ItemView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // user_group is looked up only to take clicks; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.user_group, "method 'onClick'");
    viewUserGroup = view;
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
    MineFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the fragment outlive its view hierarchy without holding it.
    target.titleBar = null;
    target.avatar = null;
    target.nickname = null;
    target.introduce = null;
    target.collect = null;
    target.opinion = null;
    target.likedopinion = null;
    target.friend = null;
    target.follower = null;
    target.footmark = null;
    target.history = null;
    target.message = null;
    target.mymsgTip = null;
    target.setting = null;

    // Each listener captures target, so removing it stops the views from keeping the fragment
    // reachable; the references to the views are then dropped too.
    viewUserGroup.setOnClickListener(null);
    viewUserGroup = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewOpinion.setOnClickListener(null);
    viewOpinion = null;
    viewLikedopinion.setOnClickListener(null);
    viewLikedopinion = null;
    viewFriend.setOnClickListener(null);
    viewFriend = null;
    viewFollower.setOnClickListener(null);
    viewFollower = null;
    viewFootmark.setOnClickListener(null);
    viewFootmark = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
