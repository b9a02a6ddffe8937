/*
 * Every layout set through setContentView(int) is placed inside a SwipeBackLayout, so subclasses
 * get the edge drag without changing their layouts. getSwipeBackLayout and setDragEdge reach that
 * wrapper and only work after setContentView has run, because mSwipeBackLayout is null before it.
 */
package com.caldezo.goosetalk.swipeback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldezo.goosetalk.BaseActivity;

/**
 * A screen that the user can drag away from its edge to go back: its content is put inside a
 * SwipeBackLayout.
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void setContentView(int layoutResID) {
        mSwipeBackLayout = new SwipeBackLayout(this);
        // Inflated with the wrapper as parent but not attached, so the layout root's own
        // LayoutParams are read; the view is then added by hand.
        View content = LayoutInflater.from(this).inflate(layoutResID, mSwipeBackLayout, false);
        mSwipeBackLayout.addView(content);
        super.setContentView(mSwipeBackLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        mSwipeBackLayout.setDragEdge(dragEdge);
    }
}
