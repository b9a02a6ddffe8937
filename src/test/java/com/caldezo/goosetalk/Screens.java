/*
 * Shared helpers for the Robolectric tests. Every screen started here keeps its ActivityController
 * in a static list, so that recreate can find the controller and destroyAll can end every screen
 * and empty the list. Tests must call destroyAll in teardown, or screens pile up across tests. The
 * tap, row and nextScreen helpers drive the main looper themselves, so work queued by a click or a
 * scroll has run before the caller asserts.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts screens as the app starts them, types and taps on their views, finds their texts,
 * rows and tabs, waits for the next screen; destroyAll() closes what a test started, so no screen
 * outlives its test.
 */
public class Screens {

    /**
     * Controllers in start order; being static, the list spans tests until destroyAll clears it.
     */
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        sStarted.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; an
            // implicit one has none and throws.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The started activity recreated, as on a rotation, from the state it saved. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : sStarted) {
            // Matched by identity; the recreated activity stays under the same controller, so
            // destroyAll still reaches it.
            if (controller.get() == activity) return (T) controller.recreate().get();
        }
        throw new IllegalStateException("not started here");
    }

    public static void destroyAll() {
        for (ActivityController<?> controller : sStarted) {
            try {
                // A screen that has already finished or been destroyed may throw here, and the
                // loop goes on to the rest.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        sStarted.clear();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A tap, then the main looper runs (ButterKnife lets the next click through only after that). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text under the view that contains the text, or null. */
    public static View findText(View view, String text) {
        // Depth first, children in order, with the view itself checked before its children; the
        // match is on a substring.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the screen's title bar. */
    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /** The list's row at the position, scrolled into view (null while the list has none there). */
    public static View row(RecyclerView list, int position) {
        // Scrolled and idled first, because RecyclerView keeps holders only for rows that have
        // been laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The screen's fragment of that class (a tab of MainActivity). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        // Fails the test when no attached fragment is of that class.
        throw new AssertionError(cls.getName());
    }

    /** Waits, the network answering, until the activity starts another screen, and returns its intent. */
    public static Intent nextScreen(Activity activity) {
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait;
        // getNextStartedActivity takes it off the queue, so a second call would not see it.
        ServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
