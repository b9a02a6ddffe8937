/*
 * Shows cards in a horizontal RecyclerView that snaps one card at a time, sizing cards from the
 * screen width in its static block. Each scroll adds to an accumulated offset, from which
 * computeCurrentItemPos derives the page and onScrolledChangedCallback scales the centred card and
 * its neighbours. When scrolling stops, the snapped card sets the current index, and if the last
 * item is visible a load-more request is raised once until the host calls onLoadMoreFinish,
 * setLoadMoreError or noMoreData.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.caldezo.goosetalk.adapter.NewCardsAdapter;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.ScreenUtil;

public class CardRecyclerView extends RecyclerView {

    /**
     * Scale of cards away from the centre; the centred card is drawn at 1.
     */
    public static final float SCALE = 0.8333333f;


    public static final int CARD_WIDTH;

    public static final int CARD_HEIGHT;

    private static final String TAG = "CardRecyclerView";

    public static final float whrate = ((float) ScreenUtil.screenWidth / ScreenUtil.screenHeight);

    /**
     * True for screens wider than 0.58 width per height: 1080 by 1920 gives 0.5625 and false, 1080
     * by 1800 gives 0.6 and true.
     */
    public static final boolean hscreen = whrate > 0.58;

    public static final int CARD_MARGINH;
    public static final int CARD_MARGIN_TOP;

    public static final int EMPTY_WIDTH;

    private int mOnePageWidth = CARD_WIDTH + CARD_MARGINH * 2; // 中间（当前）item的实际的显示宽度

    private PagerSnapHelper mHelper;

    static {
        // For a 1080-wide screen that is not hscreen: width 38 * 1080 / 75 = 547, height 911, side
        // margin 43, so one page is 633, and EMPTY_WIDTH is (1080 - 547 - 86) / 2 = 223, the gap
        // left on each side of a centred page.
        CARD_WIDTH = (hscreen ? 34 : 38) * ScreenUtil.screenWidth / 75;
        CARD_HEIGHT = CARD_WIDTH * 5 / 3;
        CARD_MARGINH = (ScreenUtil.screenWidth * 3) / 75;
        CARD_MARGIN_TOP = ScreenUtil.dip2px(hscreen ? 10 : 15);
        EMPTY_WIDTH = (ScreenUtil.screenWidth - CARD_WIDTH - CARD_MARGINH * 2) / 2;
    }

    private NewCardsAdapter mAdapter;

    public CardRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        float whrate = (float) ScreenUtil.screenWidth / ScreenUtil.screenHeight;

        CLog.d("FFF", ScreenUtil.screenWidth + "  " + ScreenUtil.screenHeight + "   " + whrate);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        setLayoutManager(linearLayoutManager);

        mAdapter = new NewCardsAdapter(this);
        setAdapter(mAdapter);

        mHelper = new PagerSnapHelper();
        mHelper.attachToRecyclerView(this);

        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                CLog.d(TAG, "onScrollStateChanged %s", newState);

                super.onScrollStateChanged(recyclerView, newState);

                currentScrollState = newState;

                if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    View v = mHelper.findSnapView(getLayoutManager());
                    int lastIndex = mCurrentIndex;
                    // The adapter position is shifted down by one to give the card index, so
                    // adapter position 1 is index 0; the listener hears only real changes.
                    mCurrentIndex = getLayoutManager().getPosition(v) - 1;
                    if (mIndexChangeListener != null && mCurrentIndex != lastIndex) {
                        mIndexChangeListener.onIndexChange(lastIndex, mCurrentIndex);
                    }

                    CLog.d(TAG, "mCurrentIndex is %s", mCurrentIndex);
                }

                if (mLoadMoreListener != null && mLoadMoreEnabled) {

                    if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {

                        // 最后一个可见条目已是最后一条时，判定为滑动到最后了
                        RecyclerView.LayoutManager layoutManager = getLayoutManager();

                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();

                        // Fires only when the last item is on screen and the list holds more items
                        // than are visible at once, so a list that fits on one screen never asks
                        // for more. lastVisibleItemPosition comes from the latest onScrolled.
                        if (visibleItemCount > 0 &&
                                lastVisibleItemPosition >= totalItemCount - 1 &&
                                totalItemCount > visibleItemCount) {
                            if (!isNoMore && !loadError) {
                                // mLoadingData stays true until the host reports an outcome, so
                                // repeated idles at the end send a single request.
                                if (mLoadingData) {
                                    //  当前已在加载中
                                    //如果当前正在加载,那么直接忽略
                                    CLog.d(TAG, " is mLoadingData return");
                                    return;
                                }

                                mLoadingData = true;

                                CLog.d(TAG, "loadmore mLoadingData");
                                mLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = getLayoutManager();

                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                // dx is positive when scrolling toward later items, so the offset is the total
                // distance from the start.
                mCurrentItemOffset += dx;
                computeCurrentItemPos(dx > 0);

                onScrolledChangedCallback();
            }
        });
    }

    private boolean mLoadMoreEnabled = true;
    /**
     * 当前是否处于正在加载中
     */
    private boolean mLoadingData = false;

    private OnLoadMoreListener mLoadMoreListener;
    private OnIndexChangeListener mIndexChangeListener;

    private int lastVisibleItemPosition;
    private int currentScrollState = SCROLL_STATE_IDLE;

    private boolean isNoMore = false;
    private boolean loadError = false;

    private int mCurrentItemPos;
    private int mCurrentItemOffset; // 累计的水平滚动距离

    /**
     * Keeps mCurrentItemPos as the page the offset sits on, updating it only once the offset has
     * moved a whole page from that page's start.
     */
    private void computeCurrentItemPos(boolean right) {
        if (mOnePageWidth <= 0) return;
        boolean pageChanged = false;

        CLog.d(TAG, "mCurrentItemOffset %s     mCurrentItemPos %s   mOnePageWidth %s  【%s】", mCurrentItemOffset, mCurrentItemPos, mOnePageWidth, mCurrentItemOffset - mCurrentItemPos * mOnePageWidth);
        // The +1 lets an offset one pixel short of a page boundary count as reaching it. With page
        // 633 and pos 0, offset 632 gives pos 633/633 = 1. Scrolling left, -1 lets the boundary
        // itself count: with pos 2, offset 633 gives pos 634/633 = 1.
        pageChanged = Math.abs(mCurrentItemOffset + (right ? 1 : -1) - mCurrentItemPos * mOnePageWidth) >= mOnePageWidth;

        if (pageChanged) {
            int tempPos = mCurrentItemPos;

            // The page is recomputed from the whole offset rather than stepped by one, so a fast
            // scroll crossing several pages in one event lands correctly: offset 1900 with page
            // 633 gives 1901 / 633 = 3.
            mCurrentItemPos = (mCurrentItemOffset + 1) / mOnePageWidth;

            CLog.d(TAG, "=======onCurrentItemPos Changed======= tempPos=%s, mCurrentItemPos=%s", tempPos, mCurrentItemPos);
        }
    }

    /**
     * Scales cards by how far the list has moved into the current page. Card index pos sits at
     * adapter position pos + 1, so adapter position pos is the left neighbour and pos + 2 the
     * right. percent runs from 0 to 1 across a page, floored at 0.0001; the centre card shrinks
     * from 1 toward SCALE while both neighbours grow from SCALE toward 1, so halfway all three are
     * about 0.917.
     */
    private void onScrolledChangedCallback() {
        int offset = mCurrentItemOffset - mCurrentItemPos * mOnePageWidth; // 当前item的offset偏移量
        float percent = (float) Math.max(Math.abs(offset) * 1.0 / mOnePageWidth, 0.0001);

        CLog.d(TAG, "offset=%s, percent=%s", offset, percent);

        View leftView = null, rightView = null;

        if (mCurrentItemPos > 0) {
            leftView = getLayoutManager().findViewByPosition(mCurrentItemPos);
        }

        View currentView = getLayoutManager().findViewByPosition(mCurrentItemPos + 1);

        if (mCurrentItemPos < getAdapter().getItemCount() + 1) {
            rightView = getLayoutManager().findViewByPosition(mCurrentItemPos + 2);
        }

        // Cards two places from the current page are forced to SCALE, so a card that was a
        // neighbour before the page changed does not keep its enlarged scale.
        View leftLeftView = getLayoutManager().findViewByPosition(mCurrentItemPos - 1);

        View rightRightView = getLayoutManager().findViewByPosition(mCurrentItemPos + 3);

        if (leftLeftView != null) {
            leftLeftView.setScaleX(SCALE);
            leftLeftView.setScaleY(SCALE);
        }

        if (rightRightView != null) {
            rightRightView.setScaleX(SCALE);
            rightRightView.setScaleY(SCALE);
        }

        if (leftView != null) {
            float scale = SCALE + (1 - SCALE) * percent;
            CLog.d(TAG, "left scale %s", scale);

            leftView.setScaleY(scale);
            leftView.setScaleX(scale);
        }

        if (currentView != null) {
            float scale = 1.0f - (1 - SCALE) * percent;
            CLog.d(TAG, "cur scale %s", scale);
            currentView.setScaleY(scale);
            currentView.setScaleX(scale);


        }

        if (rightView != null) {
            float scale = SCALE + (1 - SCALE) * percent;
            CLog.d(TAG, "right scale %s", scale);

            rightView.setScaleY(scale);
            rightView.setScaleX(scale);
        }
    }

    /**
     * Reapplies scaling around the current page, since onScrolled is the only other caller and it
     * runs only while scrolling.
     */
    public void onLoadMoreFinish() {
        mLoadingData = false;

        onScrolledChangedCallback();
    }

    /**
     * An error blocks further load-more requests until this is called with false; the adapter is
     * told only when error is true.
     */
    public void setLoadMoreError(boolean error) {
        mLoadingData = false;
        loadError = error;

        if (loadError) {
            mAdapter.onLoadMoreError();
        }
    }

    /**
     * Clears the loading flag and, when true, stops load-more requests; the adapter is told either
     * way.
     */
    public void noMoreData(boolean isNoMore) {
        mLoadingData = false;
        this.isNoMore = isNoMore;

        mAdapter.noMoreData(isNoMore);
    }

    public NewCardsAdapter getCardAdapter() {
        return mAdapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.mIndexChangeListener = listener;
    }

    /**
     * Returns the index set when scrolling last stopped, not the page tracked during a scroll.
     */
    public int getCurrentItemPosition() {
        return mCurrentIndex;
    }

    private int mCurrentIndex = 0;

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnIndexChangeListener {
        void onIndexChange(int lastIndex, int currentIndex);
    }

    /**
     * Only resets the tracking counters and reapplies scales; the list itself is not scrolled
     * here, so the counters match only if the list is also back at its start.
     */
    public void resetScroll() {
        mCurrentIndex = 0;
        mCurrentItemPos = 0;
        mCurrentItemOffset = 0;

        onScrolledChangedCallback();
    }
}
