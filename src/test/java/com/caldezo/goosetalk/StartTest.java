/*
 * Drives the launch flow under Robolectric. Each test starts SplashActivity with an intent through
 * launch(), which checks the splash's delay and that it finishes, then starts the returned intent
 * with Screens.start and acts on that screen. The state carried between steps is the guide-shown
 * preference, the user saved by ServerRule.login, and the extras on the intents (a VIEW link, or a
 * PushObject under "data"). The rule's before() runs ahead of setUp, so the server and the
 * application setup are ready before the permissions are granted.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldezo.goosetalk.bean.PushObject;
import com.caldezo.goosetalk.util.GuideManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.caldezo.goosetalk.Screens.click;
import static com.caldezo.goosetalk.Screens.nextScreen;
import static com.caldezo.goosetalk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from SplashActivity: guide, login or main, and a deep link or push to a card. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;

    @Before
    public void setUp() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    /**
     * The assertions require that nothing starts from the work posted at launch, that the next
     * screen comes only after at least 1500 ms of uptime, and that the splash is finishing by
     * then.
     */
    private Intent launch(Intent intent) {
        // Robolectric's SystemClock follows the looper clock, so the difference measures looper
        // time passed during nextScreen, not wall time.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Screens.start(SplashActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // A null here shows that the posted work alone started nothing, so the move to the next
        // screen waits on the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = nextScreen(splash);
        assertTrue(SystemClock.uptimeMillis() - start >= 1500);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        // Robolectric starts each test with empty preferences, so the guide has not been marked as
        // shown and the splash leads to GuideActivity.
        GuideActivity guide = Screens.start(launch(new Intent(app, SplashActivity.class)));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 2 is the last of the three pages.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The ViewPager keeps several pages as children in no promised order, so each child is
        // checked and only a visible button is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button_group);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Because the guide is finishing, it does not stay behind the login screen.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchGoesToLoginOrWithSavedUserToMain() {
        // With the guide marked as shown and no user saved, the first launch goes to login.
        GuideManager.getInstance().setGuideShown();
        assertEquals(LoginActivity.class.getName(), launch(new Intent(app, SplashActivity.class)).getComponent().getClassName());
        // login saves user 1 through GlobalContext.setUser, and the second launch finds that user
        // and goes to main.
        server.login(1);
        assertEquals(MainActivity.class.getName(), launch(new Intent(app, SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void deepLinkLeadsAfterLoginToTheCard() {
        // The link's query asks for card 3; with no user saved, the splash still leads to login
        // first.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("goosetalk://app.example?type=card&id=3"));
        LoginActivity login = Screens.start(launch(link));
        // The mobile and password of seeded user 1, which the login endpoint accepts.
        type(login, R.id.mobile, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        // The link's card survives the login: once main starts, it opens CardDetailActivity with
        // the card id as a long extra.
        MainActivity main = Screens.start(nextScreen(login));
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(3, card.getLongExtra("id", 0));
    }

    @Test
    public void pushDataLeadsLoggedInToTheCard() {
        server.login(1);
        PushObject push = new PushObject();
        push.setType(PushObject.Type.card);
        push.setId(5);
        // The PushObject goes in the "data" extra, the same key StartupTest finds on the intent of
        // a card notification.
        MainActivity main = Screens.start(launch(new Intent(app, SplashActivity.class).putExtra("data", push)));
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(5, card.getLongExtra("id", 0));
    }
}
