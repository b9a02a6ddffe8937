/*
 * Drives one voice take on an input panel in a Robolectric test. A touch down on the talk button
 * starts the take, and a few fixed bytes are then written to the file path the panel keeps for it.
 * The main looper is run in short steps until the wanted seconds have passed on the wall clock
 * from the panel's own start time. A touch up then ends the take, and the dialog that follows is
 * confirmed. Two private fields of BaseInputPanel are read by reflection, so the field names here
 * must match that class.
 */
package com.caldezo.goosetalk;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caldezo.goosetalk.view.BaseInputPanel;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: voice takes on an input panel. */
class Panel {

    /**
     * A voice take on a panel in voice mode, the user holding the talk button for some seconds of
     * real time (the panel times the take by the wall clock). The microphone is
     * the device's part: Robolectric's MediaRecorder writes no file, so the bytes the recorder would
     * have written are put where it was told to write them.
     */
    static void recordVoice(BaseInputPanel panel, int seconds) throws Exception {
        View talk = panel.findViewById(R.id.voice);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // Read only after the down event, which starts the take, so the bytes go to this take's
        // file.
        Field path = BaseInputPanel.class.getDeclaredField("recordFilePath");
        path.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) path.get(panel))) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 0x01, 0x3f, (byte) 0xfc});
        }
        // held from the take's own start, in short steps, so a busy machine does not stretch the take
        Field start = BaseInputPanel.class.getDeclaredField("recordStartTime");
        start.setAccessible(true);
        // Worked example: a start time of 1000 ms and 2 seconds give an end of 3000 ms; 1000L
        // keeps the product in long arithmetic.
        long end = (long) start.get(panel) + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Clamped to 1..20 ms, so the loop never oversleeps the end by more than one step and
            // Thread.sleep never gets a negative value.
            Thread.sleep(Math.max(1, Math.min(20, end - System.currentTimeMillis())));
        }
        t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The up event leaves an alert dialog once the looper idles, and its positive button sends
        // the take.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
