/*
 * Binds LoginActivity's two form groups, seven inputs and switch_mode label into its fields. It
 * wires six buttons to the activity's single onClick, passing the tapped view. Only switch_mode is
 * both a field and a click target; login, btn_getcode, register, wxlogin and forget_password get
 * listeners but no field. unbind nulls the ten fields, clears all six listeners and throws on a
 * second call.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These six references exist only so unbind can remove each listener; the activity never sees
   * them.
   */
  private View viewLogin;

  private View viewBtnGetcode;

  private View viewRegister;

  private View viewWxlogin;

  private View viewForgetPassword;

  private View viewSwitchMode;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The search root is the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong type throws here, naming the field. A layout change that drops one of
    // these views therefore fails at bind time rather than later.
    target.loginGroup = Utils.findRequiredViewAsType(source, R.id.login_group, "field 'loginGroup'", LinearLayout.class);
    target.registerGroup = Utils.findRequiredViewAsType(source, R.id.register_group, "field 'registerGroup'", LinearLayout.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.regMobile = Utils.findRequiredViewAsType(source, R.id.reg_mobile, "field 'regMobile'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.regPassword = Utils.findRequiredViewAsType(source, R.id.reg_password, "field 'regPassword'", EditText.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
    target.genderGroup = Utils.findRequiredViewAsType(source, R.id.genderGroup, "field 'genderGroup'", RadioGroup.class);
    // Looked up once as a plain View to hold the listener, then cast for the activity's TextView
    // field.
    view = Utils.findRequiredView(source, R.id.switch_mode, "field 'switchMode' and method 'onClick'");
    target.switchMode = Utils.castView(view, R.id.switch_mode, "field 'switchMode'", TextView.class);
    viewSwitchMode = view;
    // The debouncing listener collapses rapid repeat taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message names only the method because no field receives this button.
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getcode, "method 'onClick'");
    viewBtnGetcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxlogin, "method 'onClick'");
    viewWxlogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    viewForgetPassword = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the null check above.
    this.target = null;

    // The form fields are nulled so the activity holds no views after unbind.
    target.loginGroup = null;
    target.registerGroup = null;
    target.mobile = null;
    target.password = null;
    target.regMobile = null;
    target.code = null;
    target.regPassword = null;
    target.nickname = null;
    target.genderGroup = null;
    target.switchMode = null;

    // Each listener captures target, so removing them drops the views' references to the activity.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewBtnGetcode.setOnClickListener(null);
    viewBtnGetcode = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewWxlogin.setOnClickListener(null);
    viewWxlogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewSwitchMode.setOnClickListener(null);
    viewSwitchMode = null;
  }
}
