/*
 * Each test starts a fresh LoginActivity against the ServerRule stub and drives it by typing and
 * clicking through Screens. It waits on toasts for the asynchronous server answers and checks
 * which screen starts next and who GlobalContext.USER is. Screens.destroyAll in tearDown closes
 * every screen so the next test starts clean. The expected user ids 1, 2 and 3 are what the stub
 * answers for these accounts.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.os.Bundle;

import com.caldezo.goosetalk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.caldezo.goosetalk.Screens.click;
import static com.caldezo.goosetalk.Screens.nextScreen;
import static com.caldezo.goosetalk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, WeChat login and reset password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;
    private LoginActivity login;

    @Before
    public void setUp() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        login = Screens.start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    @Test
    public void loginChecksInputThenLogsInOrShowsServerMessage() {
        // A ten-digit mobile gives the mobile error. An eleven-digit one with a five-character
        // password then gives the password error, and no screen starts.
        type(login, R.id.mobile, "1380000000");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        assertEquals(app.getString(R.string.mobile_err), ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobile, "13800000001");
        type(login, R.id.password, "12345");
        click(login, R.id.login);
        assertEquals(app.getString(R.string.password_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A well-formed but wrong password reaches the server, whose message appears as a toast;
        // waitFor covers the network delay.
        type(login, R.id.password, "654321");
        click(login, R.id.login);
        ServerRule.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // the password goes over HTTPS only
        List<Boolean> secure = new ArrayList<>();
        // watch records each login request's secure flag. The later check for exactly [true]
        // proves there was a single request, sent over HTTPS.
        server.watch("/api/user/login", q -> secure.add(q.secure));
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals(1, GlobalContext.USER.getId());
        assertTrue(login.isFinishing());
        assertEquals(Collections.singletonList(true), secure);
    }

    @Test
    public void registerWithSmsCode() {
        // Switches the login screen to its registration form.
        click(login, R.id.switch_mode);
        type(login, R.id.reg_mobile, "13900000009");
        type(login, R.id.reg_password, "secret1");
        type(login, R.id.nickname, "新鹅");
        click(login, R.id.rb_gender_male);
        click(login, R.id.btn_getcode);
        ServerRule.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // 0000 is refused here; the right code is read below from the stub's SMS record for this
        // number.
        type(login, R.id.code, "0000");
        click(login, R.id.register);
        ServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.code, server.get().lastSmsCode("13900000009"));
        click(login, R.id.register);
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("新鹅", GlobalContext.USER.getNickname());
    }

    @Test
    public void weChatReplyLogsIn() {
        // The bundle and args imitate WeChat's reply, and MMessageActV2.send turns them into an
        // activity start that the shadow application records.
        click(login, R.id.wxlogin);
        // WeChat answers the login request by starting WXEntryActivity with the authorization.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-xiaoqing";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        MMessageActV2.send(app, args);
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // WXEntryActivity handles the reply and finishes itself; the login screen then starts
        // MainActivity.
        assertTrue(Screens.start(WXEntryActivity.class, wx).isFinishing());

        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals(3, GlobalContext.USER.getId());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        click(login, R.id.forget_password);
        ResetPasswordActivity reset = Screens.start(shadowOf(login).getNextStartedActivity());
        type(reset, R.id.mobile, "13800000002");
        click(reset, R.id.btn_getcode);
        // Waits until the stub has sent a code to this number before typing it.
        ServerRule.waitFor(() -> server.get().lastSmsCode("13800000002") != null);
        type(reset, R.id.code, server.get().lastSmsCode("13800000002"));
        type(reset, R.id.newpassword, "newpass");
        click(reset, R.id.reset);
        ServerRule.waitFor(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        type(login, R.id.mobile, "13800000002");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        // After the reset, the old password 123456 is refused for this account, and the new one
        // logs in as user 2.
        ServerRule.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.password, "newpass");
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals(2, GlobalContext.USER.getId());
    }
}
