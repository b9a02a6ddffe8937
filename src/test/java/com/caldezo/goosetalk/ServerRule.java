package com.caldezo.goosetalk;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.caldezo.goosetalk.bean.User;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test harness: starts the backend stand-in (stubs/server) on a free port with fresh seed data and
 * makes it the JVM's HTTP proxy, so the app's requests to its hosts reach it; stops it afterwards.
 * Use as {@code @Rule public ServerRule server = new ServerRule();}.
 */
public class ServerRule extends ExternalResource {

    private StubServer mServer;

    @Override
    protected void before() {
        mServer = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.port()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop();
    }

    public StubServer get() {
        return mServer;
    }

    /** Logs the seeded user in as the app keeps it after a login (GlobalContext.setUser) and returns it. */
    public User login(long userId) {
        User user = JSON.parseObject(mServer.loginView(userId).toJSONString(), User.class);
        GlobalContext.setUser(user);
        return user;
    }

    /**
     * Runs the main looper, real time passing for the network, until the condition holds (fails after
     * 30 s, room for a busy machine).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not met within 30 s");
    }
}
