/*
 * Resets a password with an SMS code. The get-code button checks the mobile field and requests a
 * code for it. The reset button checks mobile, code and new password in that order, then calls
 * resetpassword and finishes on success. Each failed check shows a toast and sends nothing.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.view.Titlebar;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.btn_getcode)
    TextView btnGetcode;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.newpassword)
    EditText newpassword;
    @BindView(R.id.reset)
    TextView reset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        ButterKnife.bind(this);
        titleBar.setTitle(R.string.resetpassword).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @OnClick({R.id.btn_getcode, R.id.reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                String mobilefield = mobile.getText().toString();
                // Only the length is checked: 11 characters passes, while a 10-character entry
                // shows mobile_err.
                if (!TextUtils.isEmpty(mobilefield) && mobilefield.length() == 11) {
                    showLoadingDialog();
                    // The loading dialog is dismissed in both callbacks, and the server's message
                    // is toasted whether the request succeeds or fails.
                    NetworkManager.getInstance().smscode(mobilefield, new NetworkManager.RequestContext<Void>() {
                        @Override
                        public void onSucc(Void aVoid, ResponseData responseData) {
                            dismissDialog();
                            showShortToastMsg(responseData.getResMessage());
                        }

                        @Override
                        public void onError(int errCode, ResponseData responseData) {
                            dismissDialog();
                            showShortToastMsg(responseData.getResMessage());
                        }
                    });
                } else {
                    showShortToastMsg(R.string.mobile_err);
                    // Ends the handler here; with nothing after the switch, this has the same
                    // effect as the break.
                    return;
                }
                break;
            case R.id.reset:
                String mobileStr = mobile.getText().toString();
                // The mobile field is checked again because it may have been edited after the code
                // was requested.
                if (!TextUtils.isEmpty(mobileStr) && mobileStr.length() == 11) {
                    String codeStr = code.getText().toString();
                    if (TextUtils.isEmpty(codeStr)) {
                        showShortToastMsg(R.string.code_error);
                        return;
                    }
                    String newpasswordStr = newpassword.getText().toString();
                    // At least 6 characters are required: "abc12" (5) is rejected.
                    if (TextUtils.isEmpty(newpasswordStr) || newpasswordStr.length() < 6) {
                        showShortToastMsg(R.string.password_err);
                        return;
                    }
                    showLoadingDialog();
                    // The base context shows toasts for both success and error. finish runs only
                    // if the activity is still alive when the reply arrives.
                    NetworkManager.getInstance().resetpassword(mobileStr, newpasswordStr, codeStr, new BaseActivityRequestContext<User>(this, BaseActivity.Tip.toast, BaseActivity.Tip.toast) {
                        @Override
                        public void onSucc(User user, ResponseData responseData) {
                            super.onSucc(user, responseData);
                            if (!mDestroyed) {
                                finish();
                            }
                        }
                    });
                } else {
                    showShortToastMsg(R.string.mobile_err);
                    return;
                }
                break;
        }
    }
}
