/*
 * A ViewDragHelper drives the drag. Touches pass through onInterceptTouchEvent and onTouchEvent to
 * the helper. DragCallback captures the first child only when a drag begins at the left edge and
 * keeps it between 0 and the width. On release it settles the child either at the right edge or
 * back at 0. mSettleRunnable then steps the settling frame by frame. When the settling stops with
 * mBacking set, it calls the listener and finishes the host activity with no transition.
 */
package com.caldezo.goosetalk.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the page content and lets it be dragged away from an edge. Released past a third of the
 * width (or flung), the content slides out, the back listener runs and the activity finishes;
 * otherwise it slides back. setEnabled(false) turns the drag off while the page needs horizontal
 * touches for itself.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the layout width past which a release counts as going back. For example, with a
     * 1080 px width the threshold is 360 px.
     */
    private static final float BACK_FACTOR = 1 / 3f;

    public enum DragEdge {
        LEFT
    }

    public interface OnBackListener {
        void back();
    }

    private DragEdge mDragEdge = DragEdge.LEFT;
    private ViewDragHelper mDragHelper;
    private OnBackListener mOnBackListener;
    /**
     * Set when the content is released to slide out, so the end of the settling finishes the page.
     */
    private boolean mBacking = false;

    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns true while the view is still moving, so the runnable posts itself again for
            // the next animation frame. The false argument makes it step the settling in place
            // instead of deferring the callback.
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            } else if (mBacking) {
                mBacking = false;
                if (mOnBackListener != null) {
                    mOnBackListener.back();
                }
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                    // Both animations are zero because the content has already slid off screen
                    // during the settle.
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        // A sensitivity of 1.0 keeps the helper's default touch slop.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.mDragEdge = dragEdge;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.mOnBackListener = listener;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // Cancels any drag in progress, so a disabled layout does not keep a half-captured
            // child.
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view. Without it, the helper
        // would see only the down event.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts at the edge takes the content, see onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mDragEdge == DragEdge.LEFT && (edgeFlags & ViewDragHelper.EDGE_LEFT) != 0 && getContentView() != null) {
                mDragHelper.captureChildView(getContentView(), pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a width of 1080, a left of -20 becomes 0 and a left of 1200 becomes 1080, so
            // the content never moves past either side.
            return Math.min(getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Either distance or speed decides. With a width of 1080, a slow release at left 400
            // (past 360) goes back. A rightward fling faster than ten times the helper's minimum
            // velocity goes back from any position.
            mBacking = releasedChild.getLeft() > getWidth() * BACK_FACTOR || xvel > mDragHelper.getMinVelocity() * 10;
            mDragHelper.settleCapturedViewAt(mBacking ? getWidth() : 0, 0);
            // settleCapturedViewAt only starts the settle. The runnable must keep calling
            // continueSettling each frame to actually move the view.
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
        }
    }
}
