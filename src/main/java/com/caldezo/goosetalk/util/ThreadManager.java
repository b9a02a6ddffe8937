/*
 * A fixed array of three Handlers holds the queues. post and postDelayed pick one by index, and
 * execute chains a background task to a main-thread callback. Only initialize fills the array.
 * Before it runs, posting throws NullPointerException, and an index outside 0 to 2 always throws
 * ArrayIndexOutOfBoundsException.
 */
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

    /**
     * Calling it again starts two more threads and replaces all three handlers.
     */
    public static synchronized void initialize() {
        HandlerThread backgroundThread = new HandlerThread("ThreadManager-background");
        backgroundThread.start();
        HandlerThread serialThread = new HandlerThread("ThreadManager-serial");
        serialThread.start();

        sHandlers[0] = new Handler(Looper.getMainLooper());
        // getLooper waits until the started thread has its looper, so the handlers can be used at
        // once.
        sHandlers[1] = new Handler(backgroundThread.getLooper());
        sHandlers[2] = new Handler(serialThread.getLooper());
    }

    public static void post(int index, Runnable r) {
        sHandlers[index].post(r);
    }

    public static void postDelayed(int index, Runnable r, long delayMillis) {
        sHandlers[index].postDelayed(r, delayMillis);
    }

    public interface TaskSupplier<T> {
        T get();
    }

    public interface TaskConsumer<T> {
        void accept(T result);
    }

    /**
     * Runs supplier on queue index, then hands its result to consumer on the main looper.
     */
    public static <T> void execute(int index, final TaskSupplier<T> supplier, final TaskConsumer<T> consumer) {
        post(index, new Runnable() {
            @Override
            public void run() {
                // The result is computed on the chosen queue and held in a final local so the
                // main-thread runnable can deliver it. If supplier throws, the chain stops and
                // consumer never runs.
                final T result = supplier.get();
                post(0, new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(result);
                    }
                });
            }
        });
    }
}
