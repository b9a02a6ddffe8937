/*
 * Starts MainActivity as user 1, after a private message from user 2 has been sent through the
 * server, so the mine tab's new-message dot has something to show. shownTab() walks the fragment
 * manager and asserts that exactly one tab fragment is visible. The first test clicks through all
 * four tabs, recreates the screen and checks that the shown tab survives. The second test checks
 * the timing of pressing back twice to leave.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caldezo.goosetalk.fragment.BaseFragment;
import com.caldezo.goosetalk.fragment.ImageTalkFragment;
import com.caldezo.goosetalk.fragment.MineFragment;
import com.caldezo.goosetalk.fragment.NewestFragment;
import com.caldezo.goosetalk.fragment.RecommendFragment;
import com.caldezo.goosetalk.preference.CommonPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.caldezo.goosetalk.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs, the new-message dot on the mine tab and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.login(1);
        // The message is sent before the screen starts, so the dot is turned on by the screen's
        // own check for new messages.
        server.get().sendPrivateMessage(2, 1, "你好");
        main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    private Class<?> shownTab() {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Glide adds a headless fragment of its own; only the tabs count.
            if (f instanceof BaseFragment && !f.isHidden()) {
                // A second visible tab fragment fails here, which enforces that only one tab shows
                // at a time.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsOnlyItsFragmentAndMineClearsTheDot() {
        assertEquals(NewestFragment.class, shownTab());
        View dot = main.findViewById(R.id.mine_tip);
        ServerRule.waitFor(() -> dot.getVisibility() == View.VISIBLE);

        click(main, R.id.imagetalk);
        assertEquals(ImageTalkFragment.class, shownTab());
        click(main, R.id.recommend);
        assertEquals(RecommendFragment.class, shownTab());
        click(main, R.id.mine);
        assertEquals(MineFragment.class, shownTab());
        assertEquals(View.GONE, dot.getVisibility());
        // Opening the mine tab also clears the stored flag, so the dot would not come back on a
        // restart.
        assertFalse(CommonPreference.getInstance().isMainTip());
        // recreated, as on a rotation, the screen keeps its four tabs and the one shown
        main = Screens.recreate(main);
        assertEquals(MineFragment.class, shownTab());
        click(main, R.id.newest);
        assertEquals(NewestFragment.class, shownTab());
    }

    @Test
    public void backTwiceWithinThreeSecondsFinishes() {
        main.onBackPressed();
        assertEquals(app.getString(R.string.pressbackfinish), ShadowToast.getTextOfLatestToast());
        // 3100 ms is past the three-second window, so the first press has expired. The next press
        // only starts a new window, and the press after it, within the window, finishes the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
