/*
 * Subclasses supply the page width, the side-item scale and the adapter; the constructor wires a
 * horizontal LinearLayoutManager, that adapter and a PagerSnapHelper. One scroll listener drives
 * the rest: each onScrolled adds dx to a running offset, derives currentItemPos from it and
 * rescales the nearby children. When scrolling goes idle, currentIndex is taken from the snapped
 * view and reported, and load-more may be requested. loadingData blocks repeated requests until
 * setLoadMoreError, setRefreshing or finishLoading clears it.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.caldezo.goosetalk.adapter.BaseHorizontalRecyclerAdapter;
import com.caldezo.goosetalk.util.DensityUtil;
import com.caldezo.goosetalk.util.Logger;

/**
 * Horizontal paging RecyclerView that scales the items around the current page.
 */
public abstract class BaseHRecyclerView extends RecyclerView {

    private static final String TAG = "BaseHRecyclerView";

    public interface OnIndexChangeListener {
        void onIndexChanged(int oldIndex, int newIndex);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnIndexChangeListener onIndexChangeListener;
    private OnLoadMoreListener onLoadMoreListener;

    protected BaseHorizontalRecyclerAdapter adapter;
    private PagerSnapHelper snapHelper;

    private int scrollState = SCROLL_STATE_IDLE;
    protected boolean refreshing = false;
    private boolean loadError = false;
    private boolean loadingData = false;

    private int currentIndex = 0;
    /**
     * Size given to items away from the centre; the centred item grows from this value back to 1.0
     * as it settles.
     */
    public float scale = 1.0f;

    /**
     * Running sum of every dx seen in onScrolled, in pixels; only reset() sets it back to zero.
     */
    private int scrollOffset;
    /**
     * Adapter position one before the centred item: the centred view is looked up at
     * currentItemPos + 1.
     */
    private int currentItemPos;
    /**
     * Evaluated once during construction, before the subclass's own field initialisers run, so the
     * subclass implementation must not depend on its instance fields; the value is never
     * recomputed.
     */
    private int onePageWidth = getOnePageWidth();

    private int lastVisiblePosition;

    private boolean autoLoadMore = true;

    protected abstract int getOnePageWidth();
    protected abstract float getScale();
    protected abstract BaseHorizontalRecyclerAdapter createAdapter();

    public BaseHRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        scale = getScale();

        int screenWidth = DensityUtil.screenWidth;
        int screenHeight = DensityUtil.screenHeight;

        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mlayoutManager);

        adapter = createAdapter();
        setAdapter(adapter);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug(TAG, "onScrollStateChanged %s", newState);
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;

                if(scrollState == SCROLL_STATE_IDLE) {

                    View snapView = snapHelper.findSnapView(getLayoutManager());
                    int oldIndex = currentIndex;
                    // The index is the snapped adapter position minus one; for example, snapping
                    // to position 3 gives index 2, and the listener fires only if that differs
                    // from the previous index.
                    currentIndex = getLayoutManager().getPosition(snapView) - 1;

                    if(onIndexChangeListener != null) {
                        if(currentIndex != oldIndex) {
                            onIndexChangeListener.onIndexChanged(oldIndex, currentIndex);
                        }
                    }

                    Logger.debug(TAG, "mCurrentIndex is %s", currentIndex);
                }


                if (onLoadMoreListener != null && autoLoadMore) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        LayoutManager manager = getLayoutManager();
                        int vCount = manager.getChildCount();
                        int count = manager.getItemCount();
                        // Load more only when views are laid out, the last visible item is the
                        // last adapter item and there are more items than laid-out children; for
                        // example, 10 items, 3 children and last visible 9 passes.
                        if (vCount > 0 && lastVisiblePosition >= count - 1 && count > vCount) {
                            if (!refreshing && !loadError) {
                                // A request already in flight ends the handler here; loadingData
                                // stays set until one of the clearing methods runs.
                                if(loadingData) {
                                    Logger.info(TAG, " is mLoadingData return");
                                    return;
                                }

                                loadingData = true;
                                Logger.info(TAG, "loadmore mLoadingData");
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LayoutManager layoutManager = getLayoutManager();
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = llm.findLastVisibleItemPosition();

                scrollOffset += dx;

                updateCurrentIndex(dx > 0);
                updateItemScale();
            }
        });

    }


    private void updateCurrentIndex(boolean isMoveToRight) {
        if (onePageWidth <= 0){
            return;
        }
        boolean onCurrentItemPosChanged = false;
        Logger.debug(TAG, "mCurrentItemOffset %s     mCurrentItemPos %s   mOnePageWidth %s  【%s】", scrollOffset, currentItemPos, onePageWidth, (scrollOffset - (currentItemPos * onePageWidth)));
        int itemOffset = scrollOffset;
        int tempPos = currentItemPos;
        // The +1 means a page change is detected one pixel early; with a width of 300 and
        // currentItemPos 0, an offset of 299 gives |300 - 0| >= 300, so currentItemPos becomes 300
        // / 300 = 1, while an offset of 150 leaves it unchanged.
        onCurrentItemPosChanged = Math.abs(((itemOffset + 1) - (tempPos * onePageWidth))) >= onePageWidth;
        if (onCurrentItemPosChanged) {
            currentItemPos = (itemOffset + 1) / onePageWidth;
            Logger.debug(TAG, "=======onCurrentItemPos Changed======= tempPos=%s, mCurrentItemPos=%s", tempPos, currentItemPos);
        }
    }

    private void updateItemScale(){
        int offset = scrollOffset - (currentItemPos * onePageWidth);
        // The floor of 0.0001 keeps percent above zero even when the offset is exactly on a page
        // boundary.
        float percent = (float) Math.max(Math.abs(offset) * 1.0 / onePageWidth, 0.0001);

        Logger.debug(TAG, "offset=%s, percent=%s", offset, percent);

        View left = null;
        if(currentItemPos > 0){
            left = getLayoutManager().findViewByPosition(currentItemPos);
        }
        View mid = getLayoutManager().findViewByPosition(currentItemPos + 1);
        View right = null;
        if(currentItemPos < getAdapter().getItemCount() + 1){
            right = getLayoutManager().findViewByPosition(currentItemPos + 2);
        }

        // The items just outside the left, centre and right trio are snapped back to the plain
        // side scale, so no leftover partial scaling remains as they scroll away.
        View midLeft = getLayoutManager().findViewByPosition(currentItemPos - 1);
        View midRight = getLayoutManager().findViewByPosition(currentItemPos + 3);

        if(midLeft != null){
            midLeft.setScaleX(scale);
            midLeft.setScaleY(scale);
        }

        if(midRight != null){
            midRight.setScaleX(scale);
            midRight.setScaleY(scale);
        }

        if(left != null) {
            // With scale 0.8 and percent 0.5 (offset 150 of 300), side items get 0.8 + 0.2 * 0.5 =
            // 0.9, and the centre gets 1 - 0.2 * 0.5 = 0.9, so the two meet halfway through a
            // swipe.
            float scaleSmall = scale + (1 - scale) * percent;
            Logger.debug(TAG, "left scale %s", scaleSmall);
            left.setScaleY(scaleSmall);
            left.setScaleX(scaleSmall);
        }

        if(mid != null) {
            float scaleBig = 1 + (scale - 1) * percent;
            Logger.debug(TAG, "cur scale %s", scaleBig);
            mid.setScaleY(scaleBig);
            mid.setScaleX(scaleBig);
        }

        if(right != null) {
            float nextScaleSmall = scale + (1 - scale) * percent;
            Logger.debug(TAG, "right scale %s", nextScaleSmall);
            right.setScaleY(nextScaleSmall);
            right.setScaleX(nextScaleSmall);
        }
    }

    public int getCurrentItemPosition() {
        return currentIndex;
    }

    public void setLoadMoreError (boolean hasError) {
        // Any outcome ends the in-flight request; an error stays set, and blocks auto load-more,
        // until this is called again with false.
        loadingData = false;
        loadError = hasError;

        if (loadError) {
            adapter.showLoadError();
        }
    }


    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        onIndexChangeListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean isRefreshing) {
        loadingData = false;
        refreshing = isRefreshing;
        adapter.setRefreshing(isRefreshing);

    }

    public void finishLoading() {
        loadingData = false;
        // Reapplies the scales at the current offset to whatever children are now laid out at the
        // tracked positions.
        updateItemScale();
    }

    /**
     * Only the tracked counters are zeroed; the list's actual scroll position is not moved here.
     */
    public void reset() {
        currentIndex = 0;
        scrollOffset = 0;
        currentItemPos = 0;
        updateItemScale();
    }

    @Override
    public BaseHorizontalRecyclerAdapter getAdapter() {
        return adapter;
    }

}
