/*
 * Draws two nested L-shaped corner marks into one corner of the view, chosen by an orientation
 * value set from outside. onDraw derives every position and arm length from the current width and
 * height, so the marks scale with the view's size.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.caldezo.goosetalk.R;

public class CardBorder extends View{
    private Paint mPaint;
    /**
     * Orientation values 0 to 3, matched by the switch in onDraw; any other value draws nothing.
     */
    public final static int ORIENTATION_LEFTTOP=0;
    public final static int ORIENTATION_RIGHTTOP=1;
    public final static int ORIENTATION_LEFTBOTTOM=2;
    public final static int ORIENTATION_RIGHTBOTTOM=3;

    private int mOrientation=ORIENTATION_LEFTTOP;


    /**
     * Lines are drawn with the last color set, opaque 0xff555555.
     */
    public CardBorder(Context context) {
        super(context);
        mPaint=new Paint();
        mPaint.setColor(getResources().getColor(R.color.gtgreen));
        mPaint.setColor(0xff555555);
    }
    public CardBorder(Context context,@Nullable AttributeSet attrs){
        super(context,attrs);
        mPaint=new Paint();
        mPaint.setColor(getResources().getColor(R.color.gtgreen));
        mPaint.setColor(0xff555555);
    }

    /**
     * Takes effect on the next onDraw pass; this method does not request a redraw itself.
     */
    public void setOrientation(int orientation){
        mOrientation=orientation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        float w=getWidth();
        float h=getHeight();
        // Both arm lengths come from the width only, so the vertical arms also scale with w; with
        // w=60 the outer arms are 50 long and the inner ones 30.
        float lineLength=w*5/6;
        float lineLength2=lineLength*3/5;
        switch (mOrientation){
            case ORIENTATION_LEFTTOP:{
                // The outer corner is inset by a sixth; with w=60 the horizontal arm runs from
                // x=10 to 60, reaching the right edge.
                float x=w/6;
                float y=h/6;
                canvas.drawLine(x,y,x+lineLength,y,mPaint);
                canvas.drawLine(x,y,x,y+lineLength,mPaint);

                // The inner corner is inset by a third, so it sits inside the outer L and runs the
                // same way.
                float x2=w/3;
                float y2=h/3;
                canvas.drawLine(x2,y2,x2+lineLength2,y2,mPaint);
                canvas.drawLine(x2,y2,x2,y2+lineLength2,mPaint);

                return;
            }
            case ORIENTATION_RIGHTTOP:{
                // Mirrored case: x is measured from the right, and the horizontal arms run
                // leftward.
                float x=5*w/6;
                float y=h/6;
                canvas.drawLine(x,y,x-lineLength,y,mPaint);
                canvas.drawLine(x,y,x,y+lineLength,mPaint);

                float x2=2*w/3;
                float y2=h/3;
                canvas.drawLine(x2,y2,x2-lineLength2,y2,mPaint);
                canvas.drawLine(x2,y2,x2,y2+lineLength2,mPaint);
                return;
            }
            case ORIENTATION_LEFTBOTTOM:{
                float x=w/6;
                // Bottom cases put the corner near the bottom edge, and the vertical arms run
                // upward.
                float y=5*h/6;
                canvas.drawLine(x,y,x+lineLength,y,mPaint);
                canvas.drawLine(x,y,x,y-lineLength,mPaint);

                float x2=w/3;
                float y2=2*h/3;
                canvas.drawLine(x2,y2,x2+lineLength2,y2,mPaint);
                canvas.drawLine(x2,y2,x2,y2-lineLength2,mPaint);
                return;

            }
            case ORIENTATION_RIGHTBOTTOM:{
                float x=5*w/6;
                float y=5*h/6;
                canvas.drawLine(x,y,x-lineLength,y,mPaint);
                canvas.drawLine(x,y,x,y-lineLength,mPaint);

                float x2=2*w/3;
                float y2=2*h/3;
                canvas.drawLine(x2,y2,x2-lineLength2,y2,mPaint);
                canvas.drawLine(x2,y2,x2,y2-lineLength2,mPaint);
                return;

            }
        }




    }
}
