/*
 * Shows a paged feed of hot cards one at a time in a CardRecyclerView. Above the list, a title, a
 * description and a tag area fade to match whichever card is current. onCreateView binds the
 * views, places the tag and text groups relative to the card using the margin constants, wires the
 * refresh, load-more, retry and index-change callbacks, and then loads page 0. loadData replaces
 * the adapter data for page 0 and appends for later pages, while mCurPage and mHasMore record
 * where paging stands. mCurCard is shared state: the index listener and the first-page load set
 * it, and the tap handler and showTag read it.
 */
package com.caldezo.goosetalk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.HistoryActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseFragmentRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.view.CardRecyclerView;
import com.caldezo.goosetalk.view.Titlebar;

public class NewestFragment extends BaseFragment {
    private static final String     TAG               = "NewestFragment";
    @BindView(R.id.title_switcher)
    TextSwitcher                    titleSwitcher;
    @BindView(R.id.card_list)
    CardRecyclerView                cardList;
    /**
     * Page number of the last non-empty page received, or -1 before any. Load-more asks for
     * mCurPage + 1, which is 0 at the start.
     */
    private int                     mCurPage          = -1;
    @BindView(R.id.desc_switcher)
    TextSwitcher                    descSwitcher;
    private LayoutInflater          mInflafer;
    @BindView(R.id.content_group)
    LinearLayout                    contentGroup;
    @BindView(R.id.title_bar)
    Titlebar                        titleBar;
    @BindView(R.id.container)
    FrameLayout                     container;
    @BindView(R.id.tag_group)
    ViewSwitcher                    tagGroup;

    /**
     * Copied from each successful response's more flag and passed, inverted, to
     * cardList.noMoreData.
     */
    private boolean                 mHasMore          = true;
    /**
     * Top margin for contentGroup: the card's bottom edge (its top margin plus its height) plus a
     * gap of 15 dp when CardRecyclerView.hscreen is set, or 25 dp otherwise.
     */
    public static final int         TITLE_MARGINTOP   = CardRecyclerView.CARD_MARGIN_TOP
            + CardRecyclerView.CARD_HEIGHT + ScreenUtil.dip2px(CardRecyclerView.hscreen ? 15 : 25);
    /**
     * Top margin for tagGroup: 47 dp above the card's bottom edge, so the tag sits over the lower
     * part of the card.
     */
    public static final int         TAG_MARGINTOP     = CardRecyclerView.CARD_MARGIN_TOP + CardRecyclerView.CARD_HEIGHT
            - ScreenUtil.dip2px(47);
    /**
     * Left margin for tagGroup, half the card width.
     */
    public static final int         TAG_MARGINLEFT    = CardRecyclerView.CARD_WIDTH / 2;

    /**
     * The card whose text is on screen. It is null when the index is at or past the end of the
     * loaded data, and the tap handler checks for that before opening a detail.
     */
    private Card                    mCurCard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newest, null);
        ButterKnife.bind(this, view);
        // Kept for the switcher factories below, which inflate their child views.
        mInflafer = LayoutInflater.from(getContext());
        titleBar.setTitle(R.string.app_name).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_refresh)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button reloads from page 0 behind a loading dialog.
                        showLoadingDialog();
                        refresh();
                    }
                })
                .setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_history)
                .setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(HistoryActivity.class);
                    }
                });
        // The margins are written into the existing layout params before the first layout pass.
        // The cast needs the parent to supply margin-aware params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tagGroup.getLayoutParams();
        layoutParams.topMargin = TAG_MARGINTOP;
        layoutParams.leftMargin = TAG_MARGINLEFT;

        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentGroup.getLayoutParams();
        contentLayoutParams.topMargin = TITLE_MARGINTOP;

        // Load-more and retry both request the page after mCurPage. Because mCurPage only moves on
        // a non-empty success, a failed page is asked for again rather than skipped.
        cardList.setOnLoadMoreListener(new CardRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(mCurPage + 1);
            }
        });
        cardList.getCardAdapter().setOnErrorClickListener(new BaseRecyclerViewAdapter.OnErrorClickListener() {
            @Override
            public void onRetry(View ivew, int position) {
                // Clears the error footer before retrying; onError sets it again if the retry
                // fails too.
                cardList.setLoadMoreError(false);
                loadData(mCurPage + 1);
            }
        });
        cardList.setOnIndexChangeListener(new CardRecyclerView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(int last, int current) {
                CLog.d(TAG, "setOnIndexChangeListener last %s    current %s", last, current);
                String title = "";
                String desc = "";
                // The index can equal the data size, for example current 10 with 10 cards loaded.
                // The title and description then stay empty and mCurCard becomes null.
                if (current < cardList.getCardAdapter().getData().size()) {
                    mCurCard = cardList.getCardAdapter().getData().get(current);
                    title = mCurCard.getTitle();
                    desc = mCurCard.getSummary();
                } else {
                    mCurCard = null;
                }

                titleSwitcher.setText(title);
                // Points, when present, replace the summary. They are joined with a newline
                // between items and none after the last, so points a, b, c give three lines.
                if (mCurCard != null && mCurCard.getPoints() != null && mCurCard.getPoints().size() > 0) {
                    desc = "";
                    for (int i = 0; i <  mCurCard.getPoints().size(); i++) {
                        desc += mCurCard.getPoints().get(i);
                        if (i != mCurCard.getPoints().size() - 1) {
                            desc += "\n";
                        }
                    }
                }
                descSwitcher.setText(desc);
                // past the last card there is no tag to show
                if (mCurCard != null) {
                    showTag();
                }
                CLog.d(TAG, "setOnIndexChangeListener title %s    ", title);

            }
        });
        refresh();
        // A TextSwitcher needs a factory for its two child TextViews before setText can show
        // anything. Titles are single-line, 18sp, faux bold and centred.
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = (TextView) mInflafer.inflate(R.layout.view_text, null);
                textView.setTextColor(getResources().getColor(R.color.c303030));
                textView.setSingleLine();
                textView.setTextSize(18);
                textView.getPaint().setFakeBoldText(true);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                return textView;
            }
        });
        // Description views are centred horizontally only, so multi-line points wrap downwards,
        // with a line spacing of 1.4.
        descSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = (TextView) mInflafer.inflate(R.layout.view_text, null);
                textView.setTextColor(getResources().getColor(R.color.c606060));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setLineSpacing(0, 1.4f);
                textView.setTextSize(14);
                return textView;
            }
        });
        // The tag switcher holds two include_tag views; showTag fills whichever one is hidden and
        // then flips to it.
        tagGroup.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mInflafer.inflate(R.layout.include_tag, null);
            }
        });

        // These fades play on every setText and showNext, so each card change cross-fades the text
        // and the tag.
        titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        descSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        descSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));

        tagGroup.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        tagGroup.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));


        // Turns a touch on the card list into a tap that opens the current card's detail, while
        // still letting the list scroll.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            // Slop in pixels. Moving more than 50 in x or in y from the down point marks the
            // gesture as a drag.
            final int MAX_DISTANCE_FOR_CLICK = 50;

            float     downX, downY;
            boolean   performClick             = true;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Each new gesture starts as a possible tap.
                    performClick = true;
                    downX = x;
                    downY = y;
                    System.out.println("down    " + x + "     " + y);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    System.out.println("move    " + x + "     " + y);
                    // For example, down at (100, 200) and a move to (160, 205) give a dx of 60,
                    // which is over 50, so the following up opens nothing.
                    if (Math.abs(x - downX) > MAX_DISTANCE_FOR_CLICK || Math.abs(y - downY) > MAX_DISTANCE_FOR_CLICK) {
                        performClick = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    System.out.println("up    " + x + "     " + y);
                    if (performClick) {
                        // No detail opens when the index is past the last card.
                        if (mCurCard != null) {
                            IntentUtil.goCardDetail(getContext(), mCurCard, true);
                        }
                    }

                }
                // Returning false never consumes the event, so the list's own swipe handling keeps
                // working.
                return false;
            }
        };
        cardList.setOnTouchListener(touchListener);
        return view;
    }

    /**
     * Reloads from the first page; loadData(0) scrolls back to the start and replaces the data.
     */
    private void refresh() {
        loadData(0);
    }

    /**
     * Requests one page of hot-type cards. Both callbacks do nothing once the fragment is
     * destroyed. A non-empty page may update the on-screen text, then replaces or appends the
     * adapter data and records the page number.
     */
    private void loadData(final int page) {
        NetworkManager.getInstance().cardListV2(page, NetworkManager.Params.CardListType.hot,
                new BaseFragmentRequestContext<PageResult<Card>>(this, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, false) {
                    @Override
                    public void onSucc(PageResult<Card> obj, ResponseData response) {
                        super.onSucc(obj, response);
                        if (mDestroyed) {
                            return;
                        }
                        // A null or empty page keeps the page counter; the more flag and the
                        // load-more state still follow it.
                        if (obj.getList() != null && obj.getList().size() > 0) {
                            // If p equals the old data size, the user is on the blank position
                            // past the last card. The first card of the new page then lands at
                            // that position and is shown. For example, with 10 cards and p at 10,
                            // the new card at index 10 becomes current.
                            int p = cardList.getCurrentItemPosition();
                            if (page == 0 || p == cardList.getCardAdapter().getData().size()) {
                                mCurCard = obj.getList().get(0);
                                String title = mCurCard.getTitle();
                                String desc = mCurCard.getSummary();
                                titleSwitcher.setText(title);
                                if ( mCurCard.getPoints() != null && mCurCard.getPoints().size() > 0) {
                                    desc = "";
                                    for (int i= 0; i <  mCurCard.getPoints().size(); i++) {
                                        desc += mCurCard.getPoints().get(i);
                                        if (i != mCurCard.getPoints().size() - 1) {
                                            desc += "\n";
                                        }
                                    }
                                }
                                descSwitcher.setText(desc);
                                showTag();
                            }
                            // Page 0 is a full reload, so the scroll position and scroll state are
                            // reset before the data is swapped.
                            if (page == 0) {
                                cardList.scrollToPosition(0);
                                cardList.resetScroll();
                                cardList.getCardAdapter().setData(obj.getList());
                            } else {
                                cardList.getCardAdapter().appendData(obj.getList());
                            }
                            cardList.getCardAdapter().notifyDataSetChanged();
                            // Stores the page number the server reports, not the one requested.
                            mCurPage = obj.getPage();
                        }
                        // The more flag and the end of the load-more state are applied even when
                        // the page came back empty.
                        mHasMore = obj.isHasMore();
                        cardList.onLoadMoreFinish();
                        cardList.noMoreData(!mHasMore);
                    }

                    @Override
                    public void onError(int errorCode, ResponseData response) {
                        super.onError(errorCode, response);
                        if (mDestroyed) {
                            return;
                        }
                        // Shows the load-more error state; tapping it reaches onRetry above.
                        cardList.setLoadMoreError(true);
                    }
                });
    }


    /**
     * Fills the hidden child of tagGroup with mCurCard's publish time and, when the type is
     * non-empty, its type. It then flips to that child so the new tag fades in. mCurCard must be
     * non-null, and both callers check for this.
     */
    private void showTag() {
        View  v =  tagGroup.getNextView();
        String time =   DateUtil.getPublishTime(mCurCard.getPubTime());
        TextView  timeView = (TextView)v.findViewById(R.id.time_label);
        timeView.setText(time);
        if (!TextUtils.isEmpty(mCurCard.getType())) {
            TextView  typeView = (TextView)v.findViewById(R.id.type_label);
            typeView.setText(mCurCard.getType());
        }
        tagGroup.showNext();
    }
}
