/*
 * A loop builds each started screen from its intent and hands it to waitForNextScreen. That method
 * drives the looper and answers permission requests until an intent with a component appears or
 * the wait runs out. A null result ends the chain at a printed screen, except on the guide, which
 * is paged to its button and clicked. The stub server serves the whole loop and is stopped in the
 * finally block even when a screen fails.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README), not one of the tests: the backend stand-in and the app under Robolectric,
 * launched at SplashActivity as the launcher does. Permission requests are answered as a user
 * tapping Allow. Each started screen is followed to the first one that waits for the user, whose
 * class and visible texts are printed; the guide of a first run is entered through its button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // The proxy properties send both HTTP and HTTPS traffic to the stub's local port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            while (true) {
                System.out.println("started " + activity.getClass().getSimpleName());
                Intent next = waitForNextScreen(activity);
                if (next == null) {
                    print(activity);
                    if (!(activity instanceof GuideActivity)) {
                        break;
                    }
                    ViewPager pager = activity.findViewById(R.id.viewpager);
                    // Page index 2 is the third page, and clickVisible clicks a button_group only
                    // where it is shown.
                    pager.setCurrentItem(2);
                    // Idling lets the page change settle before the click.
                    shadowOf(Looper.getMainLooper()).idle();
                    clickVisible(pager, R.id.button_group);
                    next = waitForNextScreen(activity);
                }
                // The next screen's class is loaded from the intent's component name; earlier
                // screens are left as they are.
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, real time passing for the network, until a screen is started or 10 s pass. */
    private static Intent waitForNextScreen(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        // 100 rounds of 100 ms of looper time plus 100 ms of real sleep give about 10 s of each.
        for (int i = 0; i < 100; i++) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Each request object is answered once; a new request in a later round gets its own
            // answer.
            if (request != null && request != answered) {
                answered = request;
                // Granting at the application level lets later permission checks pass. The
                // activity then gets the same callback a tap on Allow would give.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The permission dialog's own intent is the system's, not a screen of the app.
            for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
                if (next.getComponent() != null) {
                    return next;
                }
            }
            // The real sleep lets background network threads make progress, since idling only
            // advances the main looper's clock.
            Thread.sleep(100);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void clickVisible(View view, int id) {
        // Every matching shown view in the tree is clicked, not only the first.
        if (view.getId() == id && view.isShown()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickVisible(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen " + activity.getClass().getName() + " waits for the user:");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
