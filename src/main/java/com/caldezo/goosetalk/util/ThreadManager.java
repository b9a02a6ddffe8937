package com.caldezo.goosetalk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs tasks on one of three queues: 0 the main looper, 1 a background thread, 2 a serial
 * background thread of its own (its tasks run one after another, apart from queue 1's).
 * initialize() must run before the first post.
 */
public class ThreadManager {

    private static final Handler[] sHandlers = new Handler[3];
    private static HandlerThread sBackgroundThread;
    private static HandlerThread sSerialThread;

    /**
     * Sets up the three queues. Called again (a new application object in the same process), it
     * stops the old background threads and starts new ones.
     */
    public static synchronized void initialize() {
        if (sBackgroundThread != null) {
            sBackgroundThread.quitSafely();
            sSerialThread.quitSafely();
        }
        sBackgroundThread = new HandlerThread("ThreadManager-background");
        sBackgroundThread.start();
        sSerialThread = new HandlerThread("ThreadManager-serial");
        sSerialThread.start();

        sHandlers[0] = new Handler(Looper.getMainLooper());
        sHandlers[1] = new Handler(sBackgroundThread.getLooper());
        sHandlers[2] = new Handler(sSerialThread.getLooper());
    }

    public static void post(int index, Runnable r) {
        getHandler(index).post(r);
    }

    public static void postDelayed(int index, Runnable r, long delayMillis) {
        getHandler(index).postDelayed(r, delayMillis);
    }

    private static synchronized Handler getHandler(int index) {
        return sHandlers[index];
    }
}
