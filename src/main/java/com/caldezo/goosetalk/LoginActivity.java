/*
 * Checks the login and register forms locally before sending them through NetworkManager. It also
 * starts WeChat authorization, whose code comes back later as a WXLoginEvent on the event bus.
 * Login, register and WeChat login all report through LoginRequestContext, which stores the user
 * and moves to MainActivity unless the screen was destroyed meanwhile. The switch_mode tap flips
 * between the login and register groups. The event bus registration in onCreate is matched by the
 * unregister in onDestroy.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.PushObject;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.event.WXLoginEvent;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login with mobile and password, register with an SMS code, or login through WeChat. A
 * successful login keeps the user and opens MainActivity with the "data" push object it was
 * given.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Only one of loginGroup and registerGroup is visible at a time; switch_mode swaps them.
     */
    @BindView(R.id.login_group)
    LinearLayout loginGroup;
    @BindView(R.id.register_group)
    LinearLayout registerGroup;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.reg_mobile)
    EditText regMobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.reg_password)
    EditText regPassword;
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.genderGroup)
    RadioGroup genderGroup;
    @BindView(R.id.switch_mode)
    TextView switchMode;

    /**
     * Taken from the starting intent and handed on unchanged to MainActivity. It is null when the
     * intent had no "data" extra.
     */
    private PushObject mPushObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mPushObject = (PushObject) getIntent().getSerializableExtra("data");
        // WXEntryActivity posts the WeChat code while this screen waits behind it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further WXLoginEvent deliveries to this instance.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.login, R.id.btn_getcode, R.id.register, R.id.wxlogin, R.id.forget_password, R.id.switch_mode})
    public void onClick(View view) {
        // One handler serves all six buttons, told apart by view id.
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.btn_getcode:
                getCode();
                break;
            case R.id.register:
                register();
                break;
            case R.id.wxlogin:
                // The scope and state go to WeChat with the request. The reply arrives later
                // through onMessageEvent, not here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "goosetalk";
                GoosetalkApplication.getInstatnce().wxapi.sendReq(req);
                break;
            case R.id.forget_password:
                startActivity(ResetPasswordActivity.class);
                break;
            case R.id.switch_mode:
                // The register group's current visibility decides the direction. If it is hidden,
                // it is shown, the login group is hidden and the link text changes to go_login.
                boolean showRegister = registerGroup.getVisibility() != View.VISIBLE;
                registerGroup.setVisibility(showRegister ? View.VISIBLE : View.GONE);
                loginGroup.setVisibility(showRegister ? View.GONE : View.VISIBLE);
                switchMode.setText(showRegister ? R.string.go_login : R.string.go_register);
                break;
        }
    }

    private void login() {
        String mobileStr = mobile.getText().toString();
        // The mobile number must be exactly 11 characters; a 10-character entry shows mobile_err
        // and sends nothing.
        if (TextUtils.isEmpty(mobileStr) || mobileStr.length() != 11) {
            showShortToastMsg(R.string.mobile_err);
            return;
        }
        String passwordStr = password.getText().toString();
        // Passwords shorter than 6 characters are rejected before any request.
        if (TextUtils.isEmpty(passwordStr) || passwordStr.length() < 6) {
            showShortToastMsg(R.string.password_err);
            return;
        }
        // The dialog is shown before the call so the user sees the request running.
        showLoadingDialog();
        NetworkManager.getInstance().login(mobileStr, passwordStr, new LoginRequestContext());
    }

    private void getCode() {
        String mobileStr = regMobile.getText().toString();
        if (TextUtils.isEmpty(mobileStr) || mobileStr.length() != 11) {
            showShortToastMsg(R.string.mobile_err);
            return;
        }
        showLoadingDialog();
        // This request returns no data, and both its success and failure messages appear as
        // toasts.
        NetworkManager.getInstance().smscode(mobileStr, new BaseActivityRequestContext<Void>(this, Tip.toast, Tip.toast));
    }

    private void register() {
        String mobileStr = regMobile.getText().toString();
        if (TextUtils.isEmpty(mobileStr) || mobileStr.length() != 11) {
            showShortToastMsg(R.string.mobile_err);
            return;
        }
        String codeStr = code.getText().toString();
        // Only the presence of the SMS code is checked here, not its length or format.
        if (TextUtils.isEmpty(codeStr)) {
            showShortToastMsg(R.string.code_error);
            return;
        }
        String passwordStr = regPassword.getText().toString();
        if (TextUtils.isEmpty(passwordStr) || passwordStr.length() < 6) {
            showShortToastMsg(R.string.password_err);
            return;
        }
        String nicknameStr = nickname.getText().toString();
        // Nicknames must be 2 to 20 characters: "A" fails, "Al" passes.
        if (TextUtils.isEmpty(nicknameStr) || nicknameStr.length() < 2 || nicknameStr.length() > 20) {
            showShortToastMsg(R.string.nickname_error);
            return;
        }
        // Stays N when neither radio button is checked.
        User.Gender gender = User.Gender.N;
        switch (genderGroup.getCheckedRadioButtonId()) {
            case R.id.rb_gender_male:
                gender = User.Gender.M;
                break;
            case R.id.rb_gender_female:
                gender = User.Gender.F;
                break;
        }
        showLoadingDialog();
        NetworkManager.getInstance().register(mobileStr, passwordStr, codeStr, nicknameStr, gender, new LoginRequestContext());
    }

    /**
     * Delivered on the main thread so the dialog can be shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXLoginEvent event) {
        showLoadingDialog();
        NetworkManager.getInstance().wxlogin(event.code, new LoginRequestContext());
    }

    /**
     * Shared by login, register and WeChat login: the server's message shows on failure.
     */
    private class LoginRequestContext extends BaseActivityRequestContext<User> {

        LoginRequestContext() {
            super(LoginActivity.this, Tip.no, Tip.toast);
        }

        @Override
        public void onSucc(User user, ResponseData responseData) {
            super.onSucc(user, responseData);
            // The user is stored even when the screen is already destroyed; only the navigation is
            // skipped.
            GlobalContext.setUser(user);
            if (!mDestroyed) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // Passes the push object along so MainActivity receives what this screen was
                // started with.
                intent.putExtra("data", mPushObject);
                startActivity(intent);
                // finish takes the login screen off the back stack once MainActivity starts.
                finish();
            }
        }
    }
}
