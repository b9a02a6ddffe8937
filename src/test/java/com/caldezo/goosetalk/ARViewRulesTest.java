/*
 * Builds a GTARView four card widths wide and five tall and feeds it cards placed by bearing and
 * distance from one fixed spot. Each case sets the sensor heading and tilt, draws, and taps in
 * card-width units to see which card reaches the click listener. The field tilt is read by tap and
 * changed mid-test, so every later tap uses the new tilt.
 */
package com.caldezo.goosetalk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Location;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.view.GTARView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * GTARView's placement: only cards within the 45° view are shown (the bearing wrapping round north),
 * nearer ones larger, lower and on top, so a tap takes the card drawn there.
 */
@RunWith(RobolectricTestRunner.class)
public class ARViewRulesTest {

    /**
     * R is the Earth's equatorial radius in metres, used to turn metre offsets into degrees.
     */
    private static final double LAT = 39.9, LNG = 116.4, R = 6378137.0;
    private final int cw = ScreenUtil.dip2px(150); // the view's card width
    private GTARView view;
    private Card tapped;
    private float tilt = -90;

    /** A card the given metres away on the given compass bearing, with a 3:2 picture. */
    private static GTARView.ARCard at(long id, double bearing, double metres) {
        Card card = new Card();
        card.setId(id);
        Location l = new Location();
        // This is a flat-earth offset. The north part divided by R gives the latitude change in
        // radians, and the east part is divided by R times cos(latitude) because parallels shrink.
        // For example, 1000 m due north adds about 0.00898°.
        l.setLat(LAT + Math.toDegrees(metres * Math.cos(Math.toRadians(bearing)) / R));
        l.setLng(LNG + Math.toDegrees(metres * Math.sin(Math.toRadians(bearing)) / (R * Math.cos(Math.toRadians(LAT)))));
        card.setLocation(l);
        GTARView.ARCard ar = new GTARView.ARCard(card);
        ar.setBitmap(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
        return ar;
    }

    /** Faces the heading at the tilt (upright by default), draws, and taps at (x, y) in card widths; returns the card's id or null. */
    private Long tap(float heading, double x, double y) {
        view.onSensorChange(heading, tilt, 0);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Reset so that a tap on empty space returns null rather than the id of the previous card.
        tapped = null;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) (x * cw), (float) (y * cw), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (float) (x * cw), (float) (y * cw), 0));
        return tapped == null ? null : tapped.getId();
    }

    @Test
    public void cardsInViewByBearingAndDistance() {
        view = new GTARView(RuntimeEnvironment.getApplication(), null);
        // x = 2 is the centre of the four-wide view, with 22.5° on each side of the heading.
        view.layout(0, 0, 4 * cw, 5 * cw);
        view.setCardClickListener(card -> tapped = card);
        List<GTARView.ARCard> cards = new ArrayList<>();
        cards.add(at(1, 0, 1000));    // ahead when facing north, near: rows 1.85..2.46
        cards.add(at(2, 90, 2000));   // east: rows 1.70..2.26 when facing east
        cards.add(at(3, 0, 3000));    // ahead, farther: smaller and higher, rows 1.55..2.06
        cards.add(at(4, 350, 1000));  // just west of north
        view.setData(new double[]{LAT, LNG}, cards);

        // facing north: both northern cards, centred; the nearer one covers the farther where they overlap
        assertEquals(Long.valueOf(3), tap(0, 2, 1.6));
        // Row 1.95 lies in both card 1's rows 1.85..2.46 and card 3's rows 1.55..2.06, so this
        // checks that the nearer card is on top.
        assertEquals(Long.valueOf(1), tap(0, 2, 1.95));
        assertEquals(Long.valueOf(1), tap(0, 2, 2.4));
        // facing east: the northern cards are out of view, the eastern one is there
        assertNull(tap(90, 2, 2.4));
        assertEquals(Long.valueOf(2), tap(90, 2, 1.75));
        // facing 10°: the card at 350° is 20° to the left, at the left edge
        assertEquals(Long.valueOf(4), tap(10, 0.1, 2.1));
        // tilted halfway up from upright: the cards slide halfway to the top, card 1 to rows 0.93..1.54
        tilt = -45;
        // Row 1.1 lies in card 1's shifted rows 0.93..1.54 but not in its upright rows.
        assertEquals(Long.valueOf(1), tap(0, 2, 1.1));
    }
}
