/*
 * Finds the profile editor's avatar image, nickname and introduction fields, gender radio buttons
 * and group, title bar and avatar row, storing each in the activity, and sends clicks on the
 * avatar row to onClick(View). Only the row is clickable through this binding; the avatar image
 * inside it is just stored. unbind clears every field and the one listener, and throws if the
 * binding was already cleared.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View viewAvatarGroup;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view is used as the tree, so lookups cover the whole window of an activity that
    // has its content set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
    target.rbGenderMale = Utils.findRequiredViewAsType(source, R.id.rb_gender_male, "field 'rbGenderMale'", RadioButton.class);
    target.rbGenderFemale = Utils.findRequiredViewAsType(source, R.id.rb_gender_female, "field 'rbGenderFemale'", RadioButton.class);
    target.genderGroup = Utils.findRequiredViewAsType(source, R.id.genderGroup, "field 'genderGroup'", RadioGroup.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", EditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    // A missing avatar_group, or one that is not a LinearLayout, fails here with a message naming
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.avatar_group, "field 'avatarGroup' and method 'onClick'");
    target.avatarGroup = Utils.castView(view, R.id.avatar_group, "field 'avatarGroup'", LinearLayout.class);
    viewAvatarGroup = view;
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
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.rbGenderMale = null;
    target.rbGenderFemale = null;
    target.genderGroup = null;
    target.introduce = null;
    target.titleBar = null;
    target.avatarGroup = null;

    // viewAvatarGroup is still held after avatarGroup was nulled above, so the listener can be
    // removed.
    viewAvatarGroup.setOnClickListener(null);
    viewAvatarGroup = null;
  }
}
