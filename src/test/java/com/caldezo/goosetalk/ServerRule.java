/*
 * A JUnit rule that, before each test, starts a StubServer, points the JVM's HTTP and HTTPS proxy
 * properties at its port and waits for the application's inited flag. After the test it clears
 * those properties and stops the server. Tests reach the server's Store and routes through get(),
 * and change or observe them with login, seedMore and watch. The static answered and waitFor
 * handle asynchronous work by stepping Robolectric's main looper in 50 ms slices, with real sleeps
 * in between, so callbacks that network threads post to the main thread get run. Both are meant
 * for the test thread, which Robolectric treats as the main thread.
 */
package com.caldezo.goosetalk;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.NetworkManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test harness: starts the backend stand-in (stubs/server) on a free port with fresh seed data and
 * makes it the JVM's HTTP proxy, so the app's requests to its hosts reach it; stops it afterwards.
 * It also logs a seeded user in, seeds rows for a second page, and waits for the app's requests.
 * Use as {@code @Rule public ServerRule server = new ServerRule();}.
 */
public class ServerRule extends ExternalResource {

    /**
     * Set in before() for each test, so get() gives null if it is called before the rule has run.
     */
    private StubServer mServer;

    @Override
    protected void before() {
        // Port 0 leaves the choice of port to the server; port() then reports the one it took, and
        // the proxy settings below depend on that value.
        mServer = StubServer.start(0);
        // The proxy properties are JVM-wide, so every client that reads them, for both schemes,
        // sends its requests to this server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(mServer.port()));
        // Every test starts once the application's posted setup has run.
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> app.inited);
    }

    @Override
    protected void after() {
        // Clearing the JVM-wide properties stops later requests from being aimed at this server's
        // port; the next before() sets them again for its own server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        mServer.stop();
    }

    public StubServer get() {
        return mServer;
    }

    /** Logs the seeded user in as the app keeps it after a login (GlobalContext.setUser) and returns it. */
    public User login(long userId) {
        // Builds the User by writing the server's login view to JSON and parsing it back with
        // fastjson, so any field the view lacks keeps User's default.
        User user = JSON.parseObject(mServer.loginView(userId).toJSONString(), User.class);
        GlobalContext.setUser(user);
        return user;
    }

    /** Seeds more rows than one page holds: opinions by 小青 on topic 1 and collections of cards 2..6 by 阿鹅. */
    public void seedMore() {
        Store d = mServer.store();
        // Holding the store's monitor means any code that also synchronizes on the store sees all
        // ten rows at once or none of them.
        synchronized (d) {
            // Five rounds add five opinions and five collections; each round's time is
            // 1702000000000 + i, so each row is 1 ms newer than the last (i = 4 gives
            // 1702000000004).
            for (int i = 0; i < 5; i++) {
                d.opinions.add(new JSONObject().fluentPut("id", d.newId()).fluentPut("userId", 3).fluentPut("target", "topic")
                        .fluentPut("targetId", 1).fluentPut("content", "第" + i + "条").fluentPut("createTime", 1702000000000L + i));
                // Here "id" is the collected card's id (2 + i, so cards 2 to 6), not a row id,
                // which is why no newId is drawn for collections.
                d.collections.add(new JSONObject().fluentPut("userId", 1).fluentPut("kind", "card").fluentPut("id", 2 + i).fluentPut("time", 1702000000000L + i));
            }
        }
    }

    /**
     * Shows each request to the endpoint to the watcher before the endpoint answers it; a runtime
     * exception the watcher throws (e.g. StubServer.Status) is the answer instead.
     */
    public void watch(String path, Consumer<StubServer.Req> watcher) {
        // A one-element array lets the lambda call the handler that route returns, even though
        // that handler is only assigned after the lambda has been built.
        StubServer.Handler[] endpoint = new StubServer.Handler[1];
        endpoint[0] = mServer.route(path, q -> {
            watcher.accept(q);
            // Runs only if the watcher returned normally; if the watcher throws, this call is
            // skipped and the exception becomes the answer.
            return endpoint[0].handle(q);
        });
    }

    /** Makes a request through NetworkManager; returns {result, error code, response data} once it is answered. */
    public static <T> Object[] answered(Consumer<NetworkManager.RequestContext<T>> request) {
        // Slot 0 holds the result and slot 1 the error code; slot 2 is set on both paths, so only
        // slot 2 shows that an answer arrived.
        final Object[] out = new Object[3];
        request.accept(new NetworkManager.RequestContext<T>() {
            @Override
            public void onSucc(T result, ResponseData responseData) {
                out[0] = result;
                out[2] = responseData;
            }

            @Override
            public void onError(int errCode, ResponseData responseData) {
                out[1] = errCode;
                out[2] = responseData;
            }
        });
        // If the answer comes with null ResponseData on either path, this wait never ends and
        // fails after 30 s.
        waitFor(() -> out[2] != null);
        return out;
    }

    /**
     * Runs the main looper, real time passing for the network, until the condition holds (fails after
     * 30 s, room for a busy machine).
     */
    public static void waitFor(BooleanSupplier condition) {
        // 600 rounds of a 50 ms looper step and a 50 ms sleep: about 30 s of real sleeping, and
        // the looper clock also moves 30 s.
        for (int i = 0; i < 600; i++) {
            // idleFor moves the looper clock forward 50 ms and runs every task due by then, so
            // delayed posts fire as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after the looper has run, so a condition that already
            // holds still costs one step.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives network threads time to answer; advancing the looper clock
                // alone would not move them.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not met within 30 s");
    }
}
