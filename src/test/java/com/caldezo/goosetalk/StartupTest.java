/*
 * Runs the application's startup, a NetworkManager login and the push handler against the server
 * that ServerRule starts. The test instance subscribes to the default EventBus only after the
 * rule's setup has run, so the events list records, in order, only the events caused inside a
 * test. One test runs Application.onCreate again after clearing the user and the inited flag, then
 * checks the restored user, the single StartInitEvent, the services set up and a location fix fed
 * through Robolectric's location manager. The push test sets Robolectric's ActivityManager task
 * and process lists to put the app in front or in the background, and delivers JSON messages
 * through PushAgent.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.caldezo.goosetalk.bean.PushObject;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.event.NewTipEvent;
import com.caldezo.goosetalk.event.StartInitEvent;
import com.caldezo.goosetalk.location.LocationManager;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.preference.CommonPreference;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, a request through NetworkManager and the push handler, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;
    /**
     * The assertions read index 0, so any event recorded earlier in the same test would shift
     * them.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void started() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // EventBus.getDefault() lasts for the whole process; without this, the test instance would
        // keep receiving events during later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode, the event is recorded on the thread that posts it.
     */
    @Subscribe
    public void onStartInit(StartInitEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onNewTip(NewTipEvent event) {
        events.add(event);
    }

    @Test
    public void startRestoresSavedUserAndSetsUpServices() {
        server.login(1);
        // Clearing the in-memory user and the flag before calling onCreate again means the user
        // must come back from what login saved, and waitFor waits for the new setup to set the
        // flag.
        GlobalContext.USER = null;
        app.inited = false;
        app.onCreate();
        ServerRule.waitFor(() -> app.inited);

        assertEquals(1, GlobalContext.USER.getId());
        assertEquals("sign-0001", GlobalContext.USER.getSignId());
        // Exactly one event: the StartInitEvent of this onCreate, since the first startup ran
        // before this instance subscribed.
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof StartInitEvent);
        assertNotNull(app.wxapi);
        assertEquals("fonts/pingfang.ttf", CalligraphyConfig.get().getFontPath());

        // The permissions are granted only after startup, so startup itself ran without location
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9163);
        fix.setLongitude(116.3972);
        // Set before requestLocation, so the fix is already the GPS provider's last known location
        // when the request is made.
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The listener fills these slots; if onError is called instead, they stay 0.0 and the
        // assertions fail.
        final double[] got = new double[2];
        LocationManager.getInstance().requestLocation(new LocationManager.LocationListener() {
            @Override
            public void onReceiveLocation(double latitude, double longitude) {
                got[0] = latitude;
                got[1] = longitude;
            }

            @Override
            public void onError() {
            }
        });
        // Runs the callbacks posted to the main looper, so the listener has been called before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A tolerance of 1e-6 degrees, about 0.1 m, allows for rounding between the fix and the
        // callback.
        assertEquals(39.9163, got[0], 1e-6);
        assertEquals(116.3972, got[1], 1e-6);
    }

    @Test
    public void loginAnswersUserOrServerMessageOrNetError() {
        Object[] ok = login("13800000001", "123456");
        assertEquals(1, ((User) ok[0]).getId());
        assertEquals("sign-0001", ((User) ok[0]).getSignId());

        // The test expects a wrong password to come back as ERR_LOGIC, with the server's message
        // in the ResponseData.
        Object[] wrong = login("13800000001", "654321");
        assertEquals(NetworkManager.RequestContext.ERR_LOGIC, wrong[1]);
        assertEquals("手机号或密码错误", ((ResponseData) wrong[2]).getResMessage());

        // The proxy properties still point at the now closed port, so the next request cannot
        // connect.
        server.get().stop();
        Object[] down = login("13800000001", "123456");
        assertEquals(NetworkManager.RequestContext.ERR_NO_CONNECTION, down[1]);
        // On no connection, the message comes from the app's own net_error string, not from the
        // server.
        assertEquals(app.getString(R.string.net_error), ((ResponseData) down[2]).getResMessage());
    }

    @Test
    public void pushRaisesCardNotificationOrForegroundTips() {
        // as since Android 5.0, the running tasks are the app's own, in the foreground or not
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.baseActivity = new ComponentName(app, SplashActivity.class);
        ShadowActivityManager activities = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // With only this task set and no process list, the pushes below are expected to be handled
        // as if the app is in front.
        activities.setTasks(Collections.singletonList(front));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // exdata.id becomes the PushObject's id, so the notification's data is expected to carry
        // card 3.
        push("{\"type\":\"card\",\"title\":\"新卡片\",\"content\":\"故宫\",\"exdata\":{\"id\":3}}");
        // Notification id 5001 is where the test looks for the card push; its content intent must
        // reopen SplashActivity with the push as the data extra.
        Notification notification = shadowOf(notifications).getNotification(5001);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        PushObject data = (PushObject) open.getSerializableExtra("data");
        assertEquals(PushObject.Type.card, data.getType());
        assertEquals(3, data.getId());

        push("{\"type\":\"message\",\"title\":\"私信\",\"content\":\"你好\"}");
        // A message push while the app is in front adds no notification: the count stays at the
        // card's one, and the two tip flags and a NewTipEvent with show set to true take its
        // place.
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(CommonPreference.getInstance().isMainTip());
        assertTrue(CommonPreference.getInstance().isMymsgTip());
        assertTrue(((NewTipEvent) events.get(0)).show);

        // in the background the same push raises a notification
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // With the app's only process marked IMPORTANCE_CACHED, the same message push is expected
        // to raise a notification instead.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        activities.setProcesses(Collections.singletonList(process));
        // Emptied first, so a size of 1 afterwards counts only this push's notification.
        notifications.cancelAll();
        push("{\"type\":\"message\",\"title\":\"私信\",\"content\":\"你好\"}");
        assertEquals(1, shadowOf(notifications).size());
    }

    /** Logs in through NetworkManager; returns {user, error code, response data} once answered. */
    private Object[] login(String mobile, String password) {
        // The explicit type argument fixes T as User, so the callers' casts of slot 0 to User
        // match.
        return ServerRule.<User>answered(c -> NetworkManager.getInstance().login(mobile, password, c));
    }

    /** A push as the push server hands it to the handler the app registered. */
    private void push(String json) {
        PushAgent.getInstance(app).deliver(new UMessage(json));
        // Runs the work the handler posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
