package com.caldezo.goosetalk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.caldezo.goosetalk.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the screens it leads to: user lists, collections and opinions, profile, settings. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;

    @Before
    public void setUp() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        ServerRule.waitFor(() -> app.inited);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.login(1);
    }

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    private View mineTab(MainActivity main) {
        click(main, R.id.mine);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    @Test
    public void mineEntriesOpenMyScreens() {
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        View mine = mineTab(main);
        assertEquals("阿鹅", ((TextView) mine.findViewById(R.id.nickname)).getText().toString());
        int[][] lists = {{R.id.collect, R.string.mycollect}, {R.id.opinion, R.string.myopinion},
                {R.id.likedopinion, R.string.mylikedopinion}, {R.id.friend, R.string.myfriend}, {R.id.follower, R.string.myfollower}};
        for (int[] entry : lists) {
            mine.findViewById(entry[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(1, ((User) next.getSerializableExtra("user")).getId());
            assertEquals(app.getString(entry[1]), title(Screens.start(next)));
        }
        Class<?>[] screens = {UserInfoActivity.class, FootmarkActivity.class, HistoryActivity.class, PMListActivity.class};
        int[] ids = {R.id.user_group, R.id.footmark, R.id.history, R.id.message};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsSaveNotifyOpenPagesAndLogOut() {
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        mineTab(main).findViewById(R.id.setting).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity setting = Screens.start(started.intent);
        assertEquals(app.getString(R.string.setting), title(setting));

        click(setting, R.id.notify);
        ServerRule.waitFor(() -> !server.get().store().users.get(1L).getBooleanValue("notify"));

        click(setting, R.id.about);
        WebPageActivity about = Screens.start(shadowOf(setting).getNextStartedActivity());
        assertEquals(app.getString(R.string.about), title(about));
        assertEquals("http://app.example/mobile/main?url=/mobile/about", shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        click(setting, R.id.feedback);
        assertEquals(app.getString(R.string.feedback), title(Screens.start(shadowOf(setting).getNextStartedActivity())));

        click(setting, R.id.logout);
        assertNull(GlobalContext.USER);
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
