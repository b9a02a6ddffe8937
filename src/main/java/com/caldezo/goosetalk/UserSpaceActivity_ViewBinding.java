/*
 * Binds a user space screen: the title bar, nickname, introduction and relationship label are only
 * stored, while the avatar, relationship text and the collect, opinion, friend, follower and
 * liked-opinion items are stored and also route clicks to the activity's onClick(View). That
 * single handler receives the clicked view and so must tell the seven apart by id. Each clickable
 * view is kept in its own field here so unbind can detach its listener after the activity's fields
 * are nulled. unbind runs once; a second call throws.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.ItemView;
import com.caldezo.goosetalk.view.Titlebar;

public class UserSpaceActivity_ViewBinding implements Unbinder {
  private UserSpaceActivity target;

  /**
   * One field per clickable view, declared in a different order than they are bound; unbind
   * detaches them in this declared order with the avatar last.
   */
  private View viewRelationship;

  private View viewCollect;

  private View viewOpinion;

  private View viewFriend;

  private View viewFollower;

  private View viewLikedopinion;

  private View viewAvatar;

  @UiThread
  public UserSpaceActivity_ViewBinding(UserSpaceActivity target) {
    // Uses the decor view, so the activity's content must already hold every required id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSpaceActivity_ViewBinding(final UserSpaceActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    // The avatar is both stored and clickable, so the plain view is fetched first and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    // relationship is clickable, but relationshipLabel, bound just after, is only stored.
    view = Utils.findRequiredView(source, R.id.relationship, "field 'relationship' and method 'onClick'");
    target.relationship = Utils.castView(view, R.id.relationship, "field 'relationship'", TextView.class);
    viewRelationship = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relationshipLabel = Utils.findRequiredViewAsType(source, R.id.relationship_label, "field 'relationshipLabel'", TextView.class);
    // The four lookups from here on all bind ItemView rows to the same handler; a layout where one
    // of these ids is another type fails in castView.
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onClick'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", ItemView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opinion, "field 'opinion' and method 'onClick'");
    target.opinion = Utils.castView(view, R.id.opinion, "field 'opinion'", ItemView.class);
    viewOpinion = view;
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
    view = Utils.findRequiredView(source, R.id.likedopinion, "field 'likedopinion' and method 'onClick'");
    target.likedopinion = Utils.castView(view, R.id.likedopinion, "field 'likedopinion'", ItemView.class);
    viewLikedopinion = view;
    // Like every listener here, clicks are debounced: one arriving before the previous click is
    // handled is dropped.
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
    UserSpaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later call fail at the check above.
    this.target = null;

    target.titleBar = null;
    target.avatar = null;
    target.nickname = null;
    target.introduce = null;
    target.relationship = null;
    target.relationshipLabel = null;
    target.collect = null;
    target.opinion = null;
    target.friend = null;
    target.follower = null;
    target.likedopinion = null;

    // Each listener is cleared before its view reference is dropped, since the view could not be
    // reached for clearing afterwards.
    viewRelationship.setOnClickListener(null);
    viewRelationship = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewOpinion.setOnClickListener(null);
    viewOpinion = null;
    viewFriend.setOnClickListener(null);
    viewFriend = null;
    viewFollower.setOnClickListener(null);
    viewFollower = null;
    viewLikedopinion.setOnClickListener(null);
    viewLikedopinion = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
  }
}
