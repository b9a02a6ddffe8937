/*
 * One shared instance keeps the current screen name, whether a session is running and its start
 * time. getInstance renames the screen on every call. setEnabled(true) starts timing only when the
 * tracker changes from disabled to enabled. stop ends the session and sends it through
 * NetworkManager.report. Calling stop on a disabled tracker does nothing, so a session must be
 * enabled before it can be reported.
 */
package com.caldezo.goosetalk.tracking;

import android.content.Context;

import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;

/**
 * Measures how long the user stays on a screen: the session starts when tracking is enabled and
 * stop() reports the screen and its duration in ms with the statistics report.
 */
public class SessionTracker {

    private static final String KEY = "session";

    private static SessionTracker sInstance;

    private String mScreen;
    private boolean mEnabled;
    private long mStartTime;

    /**
     * The tracker follows the screen that asked for it last.
     */
    public static synchronized SessionTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionTracker();
        }
        sInstance.mScreen = context.getClass().getSimpleName();
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        if (enabled && !mEnabled) {
            // Enabling an already running session keeps the earlier start time, so repeated calls
            // do not reset the clock.
            mStartTime = System.currentTimeMillis();
        }
        mEnabled = enabled;
    }

    public void stop() {
        if (!mEnabled) {
            return;
        }
        mEnabled = false;
        long duration = System.currentTimeMillis() - mStartTime;
        // Both the result and any failure are ignored. For example, a 5 s visit sends KEY, the
        // screen's class name and "5000".
        NetworkManager.getInstance().report(KEY, mScreen, "" + duration, new NetworkManager.RequestContext<Void>() {
            @Override
            public void onSucc(Void result, ResponseData responseData) {
            }

            @Override
            public void onError(int errCode, ResponseData responseData) {
            }
        });
    }
}
