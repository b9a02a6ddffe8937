/*
 * Draws location cards positioned by the difference between each card's stored angle and the
 * horizontal sensor reading, and sized by the card's distance. setData computes every card's angle
 * and distance from the given location and sorts the list farthest first. onSensorChange stores a
 * new orientation and triggers a redraw, and onDraw then computes and draws each card in list
 * order, so nearer cards paint over farther ones. calCardPosition writes each card's show flag,
 * position and scale, which onTouchEvent reads to hit-test taps from the nearest card backwards.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.LocationUtil;
import com.caldezo.goosetalk.util.ScreenUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 建立新类继承View
 */
public class GTARView extends View {

    private static final String TAG = "GTARView";

    private Camera mCamera = new Camera();
    private static final float MIN_SCALE = 0.6f;
    /**
     * Distances at or beyond this draw at MIN_SCALE and Y_POSITION_UP; scale and vertical offset
     * interpolate linearly between distance 0 and this value.
     */
    private static final float MAX_DISTANCE = 5000;
    /**
     * Fractions of view height: UP is the card top for cards at MAX_DISTANCE or farther and DOWN
     * for cards at distance 0 or less, both before the sensorY adjustment.
     */
    private static final float Y_POSITION_UP = 0.25f;
    private static final float Y_POSITION_DOWN = 0.4f;

    /**
     * Minimum change on at least one axis for onSensorChange to accept a reading.
     */
    private static final float MIN_MOVESTAMP = 0.5f;

    /**
     * Horizontal span in degrees that maps across the view width; cards more than half of it
     * (22.5) away from sensorX are hidden.
     */
    private static final double screenAngle = 45;
    private static final int CARD_WIDTH  = ScreenUtil.dip2px(150);

    /**
     * Set by setData and kept sorted by descending distance; onDraw and onTouchEvent rely on that
     * order.
     */
    private List<ARCard> mCards;

    private CardClickListener mCardClickListener;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by all cards: calCardPosition fills it and drawCard uses it at once, so each card
     * must be drawn before the next one is computed.
     */
    private Matrix matrix = new Matrix();

    public void setCardClickListener(CardClickListener cardClickListener) {
        mCardClickListener = cardClickListener;
    }

    public interface CardClickListener {
        void onClick(Card card);
    }

    //the position of x axis
    private float sensorX;
    //the position of y axis
    private float sensorY;
    //the position of z axis
    private float sensorZ;

    /**
     * Null until setData runs; onDraw draws nothing while it or the card list is null.
     */
    private double[] mMyLocation;


    public GTARView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMyLocation != null && mCards != null) {
            if (mCards.size() == 0) {
                return;
            }

            for (ARCard card : mCards) {
                drawCard(card, canvas);
            }
        }
    }

    private void drawCard(ARCard card, Canvas canvas) {
        calCardPosition(card);
        // show is false when the card has no bitmap or lies outside the horizontal span, so
        // getBitmap() is non-null here.
        if (card.show) {
            canvas.drawBitmap(card.getBitmap(), matrix, paint);
        }
    }

    private RectF srcRectT = new RectF();
    private RectF dstRectT = new RectF();
    private void calCardPosition(ARCard card) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Signed offset from sensorX, folded into -180..180 below; e.g. angle 350 with sensorX 10
        // gives 340, which becomes -20, and angle 10 with sensorX 350 gives -340, which becomes
        // 20.
        float tempXAngle = card.angle - sensorX;
        //正负都可能
        if (Math.abs(tempXAngle) > 180) {
            tempXAngle = (360 - Math.abs(tempXAngle)) * ((tempXAngle > 0) ? -1 : 1);
        }
        if (Math.abs(tempXAngle) > 180) {
            tempXAngle = (360 - Math.abs(tempXAngle)) * ((tempXAngle > 0) ? -1 : 1);
        }

        if (card.getBitmap() != null && tempXAngle >= -screenAngle / 2 && tempXAngle <= screenAngle/2) {
            float scale;
            float y;
            if (card.distance >= MAX_DISTANCE) {
                scale = MIN_SCALE;
                y = getHeight() * Y_POSITION_UP;
            } else if (card.distance <= 0) {
                scale = 1f;
                y = getHeight() * Y_POSITION_DOWN;
            } else {
                // nearer cards are drawn larger and lower
                scale = (float) (MIN_SCALE + (MAX_DISTANCE - card.distance) / MAX_DISTANCE * (1 - MIN_SCALE));
                // E.g. distance 2500 gives scale 0.6 + 0.5 * 0.4 = 0.8 and y = 0.25H + 0.075H =
                // 0.325H.
                y = (float) (getHeight() * Y_POSITION_UP + getHeight() * 0.15f * (MAX_DISTANCE - card.distance) / MAX_DISTANCE);
            }
            // Linear mapping: offset -22.5 puts the card's left edge at -CARD_WIDTH, just off the
            // left side; +22.5 puts it at viewWidth, just off the right side; 0 puts it at
            // (viewWidth - CARD_WIDTH) / 2, which centres a card CARD_WIDTH wide.
            float x = (float) (-CARD_WIDTH + (tempXAngle + (screenAngle / 2)) * (CARD_WIDTH + viewWidth) / screenAngle);


            // sensorY at -180 or below pins the card to the bottom and 0 or above pins it to the
            // top. In between, y slides from the distance-based value at -90 toward the bottom,
            // e.g. -135 moves it halfway to getHeight(), or toward the top, e.g. -45 halves it.
            float lowerSensorLimit = -180;
            float upperSensorLimit = 0;
            if (sensorY < lowerSensorLimit) {
                y = getHeight();
            } else if (sensorY >= upperSensorLimit) {
                y = 0;
            } else if (sensorY < -90) {
                y = y + (getHeight() - y) * (-90 - sensorY) / (-90 - lowerSensorLimit);
            } else {
                y = y - y * (sensorY + 90) / (upperSensorLimit + 90);
            }
            System.out.println("x " + x + "   y " + y);
            card.show = true;
            card.x = x;
            card.y = y;
            // Turns the relative scale into a bitmap scale factor, so the drawn width is scale *
            // CARD_WIDTH pixels whatever the bitmap's own width.
            card.scale = scale * CARD_WIDTH / card.getBitmap().getWidth();
            // Tilt about the X axis grows linearly with how far y plus half the drawn width lies
            // from the view's vertical middle: 0 at the middle, and 20 degrees when that sum
            // equals viewHeight.
            float rx = (float) 20 * ((card.getBitmap().getWidth() * card.scale / 2 + y) - (viewHeight / 2)) / (viewHeight / 2);
            float ry;
            // ry is +1 when -tempXAngle and rx share a sign and -1 otherwise, including when
            // either is 0.
            if (-tempXAngle * rx > 0) {
                ry = 1;
            } else {
                ry = -1;
            }

            matrix.reset();
            // mCamera is shared across cards, so save and restore stop each card's rotation from
            // stacking on the previous ones.
            mCamera.save();
            System.out.println("rx " + rx + "   ry " + ry);
            mCamera.rotateY(ry);
            mCamera.rotateX(rx);
            mCamera.getMatrix(matrix);
            float cx = x;
            float cy = y;
            // The pre- and post-translation make the rotation pivot on (cx/2, cy/2) in unscaled
            // bitmap coordinates.
            matrix.preTranslate(-cx / 2, -cy / 2);
            matrix.postTranslate(cx / 2, cy / 2);
            mCamera.restore();
            // Scaling and the final translation are appended after the rotation, so the bitmap
            // lands near (card.x, card.y) at the computed size.
            matrix.postScale(card.scale, card.scale);
            matrix.postTranslate(card.x, card.y);
        } else {
            card.show = false;
        }
    }

    /**
     * Per-card render state: setData fills angle and distance, calCardPosition fills show, x, y
     * and scale, and a card whose bitmap is still null is never shown.
     */
    public static class ARCard {
        private boolean show = false;
        private Bitmap bitmap;
        private float scale;
        private float x;
        private float y;
        private Card card;
        private float angle;
        private double distance;
        public ARCard(Card card) {
            this.card = card;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

    }


    /**
     * Stores the reading and redraws only if at least one axis moved by MIN_MOVESTAMP or more from
     * the last stored reading; e.g. changes of 0.3, 0.2 and 0.1 are ignored, and because nothing
     * is stored then, small drifts add up until one crosses 0.5.
     */
    public void onSensorChange(float x, float y, float z) {
        if (Math.abs(x - sensorX) < MIN_MOVESTAMP
                && Math.abs(y - sensorY) < MIN_MOVESTAMP
                && Math.abs(z - sensorZ) < MIN_MOVESTAMP) {
            return;
        }
        sensorX = x;
        sensorY = y;
        sensorZ = z;
        invalidate();
    }

    /**
     * Keeps both references, and the list is sorted in place, so the caller's list is reordered.
     * It needs a non-null list and a location array of at least two elements, and it does not
     * invalidate, so the cards appear on the next redraw.
     */
    public void setData(double[] myLocation, List<ARCard> cards) {
        this.mMyLocation = myLocation;
        this.mCards = cards;
        for (ARCard card : mCards) {
            double lng = card.card.getLocation().getLng();
            double lat = card.card.getLocation().getLat();
            card.angle = LocationUtil.getAngle(myLocation[0], myLocation[1], lat, lng);
            // Mirrors the angle from LocationUtil, e.g. 90 becomes 270, while 0 stays 0 rather
            // than becoming 360.
            card.angle = (card.angle == 0) ? 0 : 360 - card.angle;
            card.distance = LocationUtil.getDistance(lat, lng, myLocation[0], myLocation[1]);
        }
        // Farthest first, so onDraw paints nearer cards on top and onTouchEvent, scanning
        // backwards, tests the nearest card first.
        Collections.sort(mCards, new Comparator<ARCard>() {
            @Override
            public int compare(ARCard o1, ARCard o2) {
                return Double.compare(o2.distance, o1.distance);
            }
        });
        for (ARCard card : mCards) {
            CLog.d(GTARView.TAG, card.card.getTitle() + " distance " + card.distance + "  angel " + card.angle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a listener every event is consumed, so the view keeps receiving the gesture up to
        // ACTION_UP, the only action acted on.
        if (mCardClickListener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = event.getX();
                float y = event.getY();
                if (mCards == null || mCards.size() == 0) {
                    return false;
                }
                CLog.d("TOUCHCHCHC", "x %s  y %s ", x, y);
                for (int i = mCards.size() - 1; i >= 0; i--) {
                    ARCard c = mCards.get(i);
                    if (c.show) {
                        CLog.d("TOUCHCHCHC"
                                ,"card %s   x %s  y %s ", c.card.getTitle(),c.x,c.y);
                        // The hit box is the scaled bitmap rectangle starting at (c.x, c.y),
                        // without the camera tilt; the first match reports its Card and ends the
                        // scan.
                        if (x > c.x && x < c.x + c.bitmap.getWidth() * c.scale
                                && y > c.y && y < c.y + c.bitmap.getHeight() * c.scale) {
                            mCardClickListener.onClick(c.card);
                            return true;
                        }
                    }
                }

                return true;
            }
            return true;
        }

        // Without a listener touches are not consumed and pass on to the parent.
        return false;
    }
}
