/*
 * Layout that takes over touch input only while its showNet flag is on, handing each event to an
 * optional listener; while the flag is off it consumes nothing, so touches fall through to its
 * parent.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SlideNetView extends LinearLayout {

    private boolean mShowNet = false;

    private OnSlideNetTouchListener mOnSlideNetTouchListener;

    public SlideNetView(Context context) {
        super(context);
    }

    public SlideNetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registering a listener, even an empty one, marks the view clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public boolean isShowNet() {
        return mShowNet;
    }

    public void setShowNet(boolean showNet) {
        mShowNet = showNet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShowNet) {
            if (mOnSlideNetTouchListener != null) {
                mOnSlideNetTouchListener.onTouch(event);
            }
            // Returning true even without a listener keeps the rest of the gesture coming to this
            // view.
            return true;
        } else {
            return false;
        }
    }

    public void setOnSlideNetTouchListener(OnSlideNetTouchListener onSlideNetTouchListener) {
        mOnSlideNetTouchListener = onSlideNetTouchListener;
    }

    public interface OnSlideNetTouchListener {
        void onTouch(MotionEvent event);
    }
}
