/*
 * Lays out children as a FrameLayout, but while the animating flag is set it draws them through a
 * Matrix that the caller edits via getAnimateMatrix. The caller turns the flag on, changes the
 * matrix and invalidates; drawing then picks up the transform.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardContainer extends FrameLayout {

    private boolean animating = false;
    private Matrix matrix = new Matrix();


    public CardContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Returns the live matrix held by this view, so any change to it applies on the next draw
     * while animating is true.
     */
    public Matrix getAnimateMatrix(){
        return matrix;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animating) {
            // save and restore keep the transform confined to the children's drawing.
            canvas.save();
            canvas.concat(matrix);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }

    }


}
