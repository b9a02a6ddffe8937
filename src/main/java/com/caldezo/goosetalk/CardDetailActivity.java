/*
 * Shows one card's detail screen. A header card image shrinks as the opinion list below it
 * scrolls, and it flips in 3D to show a back face; the flip starts from a tap, a horizontal drag,
 * or runs by itself after the first load. doRefresh fetches the card. fillData then pushes the
 * card into the header, the opinion adapter, the collect and opinion counters, and the
 * related-card slide panel, and historySave records the visit in History. The scroll offset
 * DISTANCEY drives SCALE and the translations shared by the scroll listener and rotateStep. Each
 * flip runs rotateStep and rotate3d per frame, then rotateFinish once, which settles visibility,
 * mOpened and swipe-back.
 */
package com.caldezo.goosetalk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.OpinionAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.History;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.Relation;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.swipeback.SwipeBackActivity;
import com.caldezo.goosetalk.swipeback.SwipeBackLayout;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.util.ShareUtil;
import com.caldezo.goosetalk.util.ThreadManager;
import com.caldezo.goosetalk.view.CardContainer;
import com.caldezo.goosetalk.view.CardDetailViewGroup;
import com.caldezo.goosetalk.view.CardInfoView;
import com.caldezo.goosetalk.view.CardNetView;
import com.caldezo.goosetalk.view.SlideNetView;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SwipeBackActivity so an edge swipe can leave the screen. Many steps below switch that
 * swipe on or off so it does not compete with list scrolling, card drags, the net view or the
 * flipped back face.
 */
public class CardDetailActivity extends SwipeBackActivity {

    private static final String TAG = "CardDetailActivity";
    @BindView(R.id.text)
    CardView text;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.title_left)
    TextView titleLeft;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.rotate)
    TextView rotate;
    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.container)
    CardContainer container;
    @BindView(R.id.cardDetailViewGroup)
    CardDetailViewGroup cardDetailViewGroup;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.content)
    CardInfoView content;
    @BindView(R.id.opinion)
    TextView opinion;
    @BindView(R.id.collect)
    CheckBox collect;
    @BindView(R.id.share)
    TextView share;

    /**
     * These sizes are fixed once, when the class is initialised, from ScreenUtil's screen size, so
     * ScreenUtil must already hold real values by then. Example with a 1920 px tall screen:
     * CARD_HEIGHT 1280, CARD_HEIGHT_MIN 640, CARD_WIDTH 768, MAXDISTANCE 640.
     */
    private static final int CARD_HEIGHT = ScreenUtil.screenHeight * 2 / 3;
    private static final int CARD_HEIGHT_MIN = CARD_HEIGHT / 2;
    private static final int CARD_WIDTH = CARD_HEIGHT * 3 / 5;
    private static final int CARD_MARGIN_TOP = ScreenUtil.dip2px(10);
    private static final int CARD_MARGIN_BOTTOM = ScreenUtil.dip2px(15);
    /**
     * Scroll distance over which the header card shrinks from full size down to half size; past
     * this distance it only moves.
     */
    private static final int MAXDISTANCE = CARD_HEIGHT - CARD_HEIGHT_MIN;
    /**
     * The rotate button slides by up to this much right and, on the next line, up, in step with
     * how far the header has collapsed.
     */
    private static int BUTTON_TRANSX = ScreenUtil.dip2px(55);
    private static int BUTTON_TRANSY = -ScreenUtil.dip2px(15);//按钮Y轴移动距离



    /**
     * Read from the launching intent in onCreate; together with mHistorySaved they decide whether
     * this screen adds a History entry and whether leaving it steps History back.
     */
    private boolean mLoadHistory = false;
    private boolean mFromNet = false;
    private String mFromNetNodeNumber;
    private String mCurrentNodeNumber;
    private Card mCard;
    private boolean mHistorySaved = false;
    private boolean mIsStart = false;
    private boolean mFirstShowSlide = true;
    private boolean mFirstRotate = true;
    /**
     * depthZ is the largest camera push-back during a flip, reached when the card is edge-on;
     * duration is a full tap flip in ms, and a drag release animates for half of it.
     */
    private int depthZ = 200;
    private int duration = 500;
    private int mOpinionPage = 1;
    private CardView headCardView;
    private View headCardViewGroup;
    private OpinionAdapter mAdapter;

    /**
     * Running sum of every dy from onScrolled, so it is the list's scroll offset. refresh sets it
     * back to 0, and showDetail only opens when it is 0.
     */
    private int DISTANCEY;
    private boolean scrollDown;
    /**
     * SCALE and HEAD_TRANSY are applied to the header card. TRANSY is the header's net vertical
     * shift on screen (list scroll minus HEAD_TRANSY), so the flipping copy inside container can
     * be placed over it.
     */
    private float SCALE;
    private float HEAD_TRANSY;
    private float TRANSY;
    private boolean mLoadDataFromId = false;
    private boolean mRotatePrepared = false;
    private int dragX;
    /**
     * Last flip progress passed to rotateStep, clamped to -1..1. The sign is the drag direction; 0
     * is the starting face and ±1 is the other face.
     */
    private float mAnimateValue;
    private ValueAnimator mAnimator;
    private int centerX;
    private int centerY;
    private Camera mCamera = new Camera();
    private Matrix mMatrix;
    /**
     * True while the back face (text) is showing. Only rotateFinish states 1 and 3 toggle it.
     */
    private boolean mOpened = false;

    /**
     * Fade and offset that the scroll position gives info and the rotate button. They are kept
     * while the card is open so rotateStep can bring the buttons back to the scrolled look when it
     * flips closed.
     */
    private float buttonAlpha;
    private float buttonTransX;
    private float buttonTransY;

    /**
     * Scratch buffer for the 3x3 matrix values that rotate3d edits.
     */
    private float[] mValues = new float[9];
    @BindView(R.id.cardpage)
    LinearLayout cardpage;
    @BindView(R.id.cardnet)
    CardNetView cardnet;
    @BindView(R.id.slide_net_button_icon)
    ImageView slideNetButtonIcon;
    @BindView(R.id.slide_net_button)
    FrameLayout slideNetButton;
    @BindView(R.id.slide_net_content)
    LinearLayout slideNetContent;
    @BindView(R.id.slide_net_content_group)
    LinearLayout slideNetContentGroup;
    @BindView(R.id.slide_net)
    SlideNetView slideNet;
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Becomes true or false only when a slide animation ends, so a call made mid-animation still
     * sees the old state.
     */
    private boolean mSliderShow = false;
    private ValueAnimator mSlideAnimator;
    @BindView(R.id.buttonGroup)
    FrameLayout buttonGroup;
    /**
     * Used in place of mCard.getId() while mLoadDataFromId is true, that is, when no Card came in
     * the intent.
     */
    private long mCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetail);
        // A completed swipe-back only unwinds History here; unlike back(), it does not close the
        // slide panel first.
        getSwipeBackLayout().setOnBackListener(new SwipeBackLayout.OnBackListener() {
            @Override
            public void back() {
                historyBack();
            }
        });

        ButterKnife.bind(this);
        // The intent can carry a full Card under "data", or only an "id"; the other flags describe
        // how this screen was reached.
        mLoadHistory = getIntent().getBooleanExtra("loadHistory", false);
        mFromNet = getIntent().getBooleanExtra("fromNet", false);
        mFromNetNodeNumber = getIntent().getStringExtra("fromNetNodeNumber");
        mCurrentNodeNumber = getIntent().getStringExtra("currentNodeNumber");
        mCard = (Card) getIntent().getSerializableExtra("data");
        mIsStart = getIntent().getBooleanExtra("isStart", false);
        mCardId = getIntent().getLongExtra("id", 0);

        // Without a Card, the title, images and collect state can only be filled after doRefresh,
        // so collect stays disabled until fillData turns it on.
        if (mCard == null) {
            mLoadDataFromId = true;
            collect.setEnabled(false);

        } else {
            collect.setEnabled(true);
        }

        if (!mLoadDataFromId) {
            titleBar.setTitle(mCard.getTitle());
            Glide.with(this).load(mCard.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(image);
        }


        titleBar.setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back).setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }).setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_net).setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button switches between the card and its reading path.
                showOrHideNet(cardnet.getVisibility() != View.VISIBLE);
            }
        });

        // Besides the left edge, horizontal drags on cardDetailViewGroup drive the flip (see
        // setDragListener below).
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OpinionAdapter(this, list);
        mAdapter.setIsCardOpinion(true);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View ivew, int position) {
                if (mCard != null)
                    IntentUtil.goEditOpinion(CardDetailActivity.this, mCard, (Opinion) mAdapter.getData().get(position));
            }
        });

        // Must run after mAdapter exists, because it installs the header view. It also sets
        // headCardViewGroup, which the scroll listener uses.
        insertEmptyView();

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state (dragging or settling) turns swipe-back off so a vertical
                // list gesture cannot also start a swipe out.
                if (newState > 0) {
                    getSwipeBackLayout().setEnabled(false);
                } else {
                    getSwipeBackLayout().setEnabled(true);
                }
                CLog.d(TAG, "onScrollStateChanged  %s    DISTANCEY   %s    scrollDown  %s", newState, DISTANCEY, scrollDown);
                // Full header height including margins; once the list has scrolled this far, the
                // header card is off screen.
                int maxScroll = CARD_HEIGHT + CARD_MARGIN_TOP + CARD_MARGIN_BOTTOM;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snap the header card fully open or fully collapsed
                    if (DISTANCEY > 0 && DISTANCEY < maxScroll) {
                        list.stopScroll();
                        // The last scroll direction picks the end. Example with maxScroll 1355:
                        // stopping at 400 after a downward scroll scrolls another 955; after an
                        // upward scroll it scrolls back 400 to the top.
                        if (scrollDown) {
                            list.smoothScrollBy(0, maxScroll - DISTANCEY);
                        } else {
                            list.smoothScrollBy(0, -DISTANCEY);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // DISTANCEY depends on seeing every dy. A jump such as scrollToPosition does not
                // reset it, which is why refresh sets it to 0 itself.
                DISTANCEY += dy;
                scrollDown = dy > 0;

                // Example with CARD_HEIGHT 1280 and MAXDISTANCE 640: at 320, SCALE 0.75,
                // HEAD_TRANSY 160, TRANSY -160. At 800, SCALE stays 0.5, HEAD_TRANSY 320, and
                // TRANSY is -320 - 160 = -480.
                if (DISTANCEY < MAXDISTANCE) {
                    SCALE = ((float) CARD_HEIGHT - DISTANCEY) / CARD_HEIGHT;
                    HEAD_TRANSY = DISTANCEY / 2;
                    TRANSY = -HEAD_TRANSY;
                } else {
                    SCALE = ((float) CARD_HEIGHT - MAXDISTANCE) / CARD_HEIGHT;
                    HEAD_TRANSY = MAXDISTANCE / 2;
                    TRANSY = -(MAXDISTANCE / 2) - (DISTANCEY - MAXDISTANCE);
                }
                CLog.d(TAG, "onScrolled %s   %s    SCALE %s", dy, DISTANCEY, SCALE);

                headCardViewGroup.setScaleX(SCALE);
                headCardViewGroup.setScaleY(SCALE);
                headCardViewGroup.setTranslationY(HEAD_TRANSY);

                int maxScroll = CARD_HEIGHT + CARD_MARGIN_TOP + CARD_MARGIN_BOTTOM;
                // Example with maxScroll 1355: at DISTANCEY 677, alpha is about 0.5, so info is
                // half faded and the rotate button has moved half of BUTTON_TRANSX and
                // BUTTON_TRANSY.
                float alpha = DISTANCEY < maxScroll ? (1 - (float) DISTANCEY / (float) maxScroll) : 0;

                // While open, the buttons belong to the flip; only the target values are stored,
                // and rotateStep applies them when flipping back.
                if (!mOpened) {
                    info.setAlpha(alpha);

                    buttonAlpha = alpha;
                    buttonTransX = BUTTON_TRANSX * (1 - alpha);
                    buttonTransY = BUTTON_TRANSY * (1 - alpha);
                    rotate.setTranslationX(buttonTransX);
                    rotate.setTranslationY(buttonTransY);

                } else {
                    buttonAlpha = alpha;
                    buttonTransX = BUTTON_TRANSX * (1 - alpha);
                    buttonTransY = BUTTON_TRANSY * (1 - alpha);
                }

            }
        });


        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Requests page mOpinionPage of the card's opinions and appends the results. The
                // page number only advances on success, so a failed page is asked for again on the
                // next try.
                NetworkManager.getInstance().opinionList(mOpinionPage, NetworkManager.Params.OpinionTarget.card, mLoadDataFromId ? mCardId : mCard.getId(), new BaseActivityRequestContext<PageResult<Opinion>>(CardDetailActivity.this, Tip.no, Tip.snackbar, false) {
                    @Override
                    public void onSucc(PageResult<Opinion> opinionPageResult, ResponseData response) {
                        super.onSucc(opinionPageResult, response);
                        if (!mDestroyed) {
                            mAdapter.appendData(opinionPageResult.getList());
                            mOpinionPage++;
                            if (!opinionPageResult.isHasMore()) {
                                mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                            } else {
                                mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.normal);
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, ResponseData response) {
                        super.onError(errCode, response);
                        // An error never overwrites a nomore state that an earlier response
                        // already set.
                        if (!mDestroyed && mAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                            mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                        }
                    }
                });
            }
        });

        // Shows the spinner for the first load. The flip buttons stay disabled (see the end of
        // onCreate) until doRefresh finishes.
        swiperefreshlayout.setRefreshing(true);
        doRefresh();

        // While closed, only one drag direction is taken; rotateFinish widens this to both
        // directions once the card is open and narrows it again on close.
        cardDetailViewGroup.setInterceptDirection(CardDetailViewGroup.INTERCEPTDIRECTION_LEFT);

        cardDetailViewGroup.setDragListener(new CardDetailViewGroup.DragListener() {
            @Override
            public boolean onDragStart() {
                CLog.d(TAG, "onDragStart");
                dragX = 0;
                getSwipeBackLayout().setEnabled(false);
                mAnimateValue = 0;
                // Refuses the drag while a flip animation is starting or running. Swipe-back is
                // switched off either way, and rotateFinish turns it back on.
                return (mAnimator == null || (!mAnimator.isStarted() && !mAnimator.isRunning()));
            }

            @Override
            public void onDrag(int dx) {
                CLog.d(TAG, "onDrag %s", dx);
                dragX += dx;
                // Dragging two thirds of the card width gives a full flip. With CARD_WIDTH 768 the
                // divisor is 512, so 256 px gives 0.5 and rotateStep clamps anything beyond ±1.
                rotateStep((float) dragX / (CARD_WIDTH * 2 / 3), !mOpened);
            }

            @Override
            public void onDragEnd() {
                // Picks where to settle: at least 0.5 settles on 1, below -0.5 on -1, anything
                // else on 0. Example: releasing at 0.3 animates back to 0, and at -0.7 it goes on
                // to -1.
                if (Math.abs(mAnimateValue) > 0) {
                    float target = 0;
                    if (mAnimateValue >= 0) {
                        if (mAnimateValue >= 0.5) {
                            target = 1;
                        }
                    } else {
                        if (mAnimateValue < -0.5) {
                            target = -1;
                        }
                    }

                    // If the drag already ended exactly on its target, no animation is needed, so
                    // the flip is settled straight away.
                    if (target != mAnimateValue) {
                        mAnimator = ValueAnimator.ofFloat(mAnimateValue, target);
                    } else {
                        rotateFinish(getRotateFinishState(mAnimateValue));
                        CLog.d(TAG, "onDragEnd");
                        return;
                    }

                    final float finalTarget = target;
                    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            rotateStep((Float) (animation.getAnimatedValue()), !mOpened);
                        }
                    });
                    mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            rotateFinish(getRotateFinishState(finalTarget));
                        }
                    });
                    // Settling after a drag takes half the time of a tap flip.
                    mAnimator.setDuration(duration / 2);
                    mAnimator.start();
                    return;
                } else {
                    rotateFinish(getRotateFinishState(mAnimateValue));
                }
                CLog.d(TAG, "onDragEnd");
            }
        });

        cardnet.setNodeClickListener(new CardNetView.OnNodeClickListener() {
            @Override
            public void onClick(History.Node node) {
                // Opens the tapped node's card, passing the current node number and the node's own
                // number so the new screen can adjust History.
                IntentUtil.goCardDetailFromNet(CardDetailActivity.this, node.getId(), History.CURRENT_HISTORY.getCurrentNodeNumber(), node.getNumber());
            }
        });

        collect.setOnCheckedChangeListener(new CollectChangeListener());
        slideNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSlideNet(!mSliderShow);
            }
        });

        slideNet.setOnSlideNetTouchListener(new SlideNetView.OnSlideNetTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                showOrHideSlideNet(false);
            }
        });

        // Keeps rotation, dragging and the info tap disabled until doRefresh answers, because
        // rotateStep and fillData need loaded data.
        setButtonEnable(false);
    }


    /**
     * Swaps the card page for the History net view. Swipe-back is off while the net shows; after
     * hiding, it is only back on if the flipped back face is not showing.
     */
    private void showOrHideNet(boolean show) {
        if (show) {
            cardnet.setHistory(History.CURRENT_HISTORY);
            cardnet.setVisibility(View.VISIBLE);
            cardpage.setVisibility(View.INVISIBLE);
            titleBar.setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_card);
            getSwipeBackLayout().setEnabled(false);
        } else {
            cardnet.setVisibility(View.INVISIBLE);
            cardpage.setVisibility(View.VISIBLE);
            titleBar.setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_net);
            getSwipeBackLayout().setEnabled(text.getVisibility() != View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Back first closes an open slide panel; only the next back leaves the screen and undoes this
     * screen's History entry.
     */
    private void back() {
        if (slideNet.isShowNet()) {
            showOrHideSlideNet(false);
        } else {
            historyBack();
            finish();
        }
    }

    /**
     * Undoes only an entry this screen saved itself. A screen reached from the net view steps back
     * to the node it came from; other screens pop one step.
     */
    private void historyBack() {
        if (!mIsStart && !mLoadHistory && mHistorySaved) {
            if (mFromNet) {
                History.setBackwardNumber(mFromNetNodeNumber);
            } else {
                History.backward();
            }
        }
    }

    /**
     * Runs after each successful load but records at most once per screen; mHistorySaved also lets
     * historyBack know there is something to undo.
     */
    private void historySave() {
        if (!mLoadHistory && !mHistorySaved) {
            if (mFromNet) {
                History.changeCurrent(mCurrentNodeNumber);
            } else {
                History.saveHistory(mCard, mIsStart);
            }
            mHistorySaved = true;
        }
    }


    /**
     * Pushes a freshly loaded mCard into the views. It must run on the main thread after mCard is
     * set, because it reads the card's image, opinions, counts and relations.
     */
    private void fillData() {
        ImageView imageView = (ImageView) headCardViewGroup.findViewById(R.id.image);
        if (mLoadDataFromId) {
            Glide.with(this).load(mCard.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            titleBar.setTitle(mCard.getTitle());
        }
        // The image in the flipping card is reloaded every time; the header image and title are
        // only set here when the card came by id.
        Glide.with(this).load(mCard.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(image);


        List<Opinion> ops = mCard.getOpinions();
        // A card without opinions gets an empty list, so the adapter still gets a list and only
        // shows the header.
        if (ops == null) {
            ops = new ArrayList<>();
        }

        content.setData(mCard);

        setNetData();

        mAdapter.setData(ops);
        mAdapter.setCard(mCard);
        swiperefreshlayout.setRefreshing(false);

        if (mCard.isHasMoreOpinions()) {
            mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.normal);
        } else {
            mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
        }

        mAdapter.notifyDataSetChanged();

        // Removing the listener first stops setChecked from sending a collect request for a value
        // the server just reported.
        collect.setOnCheckedChangeListener(null);
        collect.setText(mCard.getCollectionCount() + "");
        collect.setChecked(mCard.isCollected());
        collect.setEnabled(true);
        collect.setOnCheckedChangeListener(new CollectChangeListener());

        opinion.setText(mCard.getOpinionCount() + "");
    }

    /**
     * Builds the related-card panel only when the card has relations. It always starts hidden: a
     * transparent background and content pushed 180dp to the right, which is the state
     * showOrHideSlideNet animates from.
     */
    private void setNetData() {
        if (mCard != null && mCard.hasRelation()) {

            slideNet.setVisibility(View.VISIBLE);
            slideNet.setBackgroundColor(0x00ffffff);
            slideNetContent.setTranslationX(ScreenUtil.dip2px(180));

            slideNetContentGroup.removeAllViews();
            List<Relation> relations = mCard.getRelations();
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View topline = null;
            View bottomline = null;
            if (relations != null && relations.size() > 0) {
                for (int i = 0; i < relations.size(); i++) {
                    Relation relation = relations.get(i);
                    final View v = inflater.inflate(R.layout.view_card_relation, slideNetContentGroup, false);
                    // Keeps the top line of the first row and the bottom line of the last row,
                    // which are hidden below so the connecting line does not stick out at the
                    // ends.
                    if (topline == null) {
                        topline = v.findViewById(R.id.topline);
                    }
                    bottomline = v.findViewById(R.id.bottomline);
                    TextView relationText = (TextView) v.findViewById(R.id.net_relation_text);
                    TextView cardName = (TextView) v.findViewById(R.id.net_card_name);
                    ImageView cardImage = (ImageView) v.findViewById(R.id.net_card_image);

                    relationText.setText(relation.getRelation());
                    cardName.setText(relation.getCardName());
                    Glide.with(this).load(relation.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(cardImage);
                    slideNetContentGroup.addView(v, params);
                    final Relation r = relation;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.goCardDetail(CardDetailActivity.this, r.getCardId(), false);
                        }
                    });
                }

            }

            if (topline != null) {
                topline.setVisibility(View.INVISIBLE);
            }

            if (bottomline != null) {
                bottomline.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Codes for rotateFinish: 0 closed and settled back on the front, 1 closed and flipped open, 2
     * open and settled back on the back, 3 open and flipped closed. Any non-zero target counts as
     * a completed flip.
     */
    private int getRotateFinishState(float targetAnimateValue) {
        if (mOpened) {
            if (targetAnimateValue == 0) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if (targetAnimateValue == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Loads the card by id. On success it replaces mCard, restarts opinion paging, fills the views
     * and records history; on error it only stops the spinner and unlocks the buttons.
     */
    private void doRefresh() {
        NetworkManager.getInstance().cardView(mLoadDataFromId ? mCardId : mCard.getId(), new BaseActivityRequestContext<Card>(this, Tip.no, Tip.snackbar, false) {
            @Override
            public void onSucc(Card card, ResponseData response) {
                super.onSucc(card, response);
                if (!mDestroyed) {
                    mCard = card;
                    mOpinionPage = 1;
                    fillData();
                    historySave();

                    // Only the first successful load flips the card open by itself, 500 ms later,
                    // through the rotate button's click, which re-enables the buttons when done;
                    // later loads just re-enable them.
                    if (mFirstRotate) {
                        mFirstRotate = false;
                        ThreadManager.postDelayed(0, new Runnable() {
                            @Override
                            public void run() {
                                if (!mOpened) {
                                    rotate.performClick();
                                } else {
                                    setButtonEnable(true);
                                }
                            }
                        }, 500);
                    } else {
                        setButtonEnable(true);
                    }
                }
            }

            @Override
            public void onError(int errCode, ResponseData response) {
                super.onError(errCode, response);
                if (!mDestroyed) {
                    // A failed first load cancels the automatic flip, so a later successful
                    // refresh will not flip the card.
                    mFirstRotate = false;
                    setButtonEnable(true);
                    swiperefreshlayout.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Inflates the header card that scrolls with the list and sizes it to CARD_WIDTH x
     * CARD_HEIGHT. The header slot is CARD_HEIGHT plus both margins tall, so the opinions start
     * below the card.
     */
    private void insertEmptyView() {
        headCardViewGroup = LayoutInflater.from(this).inflate(R.layout.view_card_image, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CARD_HEIGHT + CARD_MARGIN_TOP + CARD_MARGIN_BOTTOM);
        headCardViewGroup.setLayoutParams(params);
        mAdapter.setHeaderView(headCardViewGroup);

        headCardView = (CardView) headCardViewGroup.findViewById(R.id.card);

        FrameLayout.LayoutParams headCardParams = (FrameLayout.LayoutParams) headCardView.getLayoutParams();
        headCardParams.width = CARD_WIDTH;
        headCardParams.height = CARD_HEIGHT;
        headCardParams.topMargin = CARD_MARGIN_TOP;
        headCardParams.bottomMargin = CARD_MARGIN_BOTTOM;


        FrameLayout.LayoutParams infoParams = (FrameLayout.LayoutParams) info.getLayoutParams();
        // Places info and rotate 10dp inside the card's top corners. Example: a 1080 px wide
        // screen, a 768 px card and density 3 give (1080-768)/2 + 30 = 186 px.
        infoParams.leftMargin = (ScreenUtil.screenWidth - CARD_WIDTH) / 2 + ScreenUtil.dip2px(10);
        infoParams.topMargin = CARD_MARGIN_TOP + ScreenUtil.dip2px(10);


        FrameLayout.LayoutParams rotateParams = (FrameLayout.LayoutParams) rotate.getLayoutParams();
        rotateParams.rightMargin = (ScreenUtil.screenWidth - CARD_WIDTH) / 2 + ScreenUtil.dip2px(10);
        rotateParams.topMargin = CARD_MARGIN_TOP + ScreenUtil.dip2px(10);

        ImageView imageView = (ImageView) headCardViewGroup.findViewById(R.id.image);
        // When only an id came in, the header image is loaded later by fillData.
        if (!mLoadDataFromId)
            Glide.with(this).load(mCard.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });


        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate(new Runnable() {
                    @Override
                    public void run() {
                        setButtonEnable(true);
                    }
                });
            }
        });

        // The flipping copy in container gets exactly the header card's size and margins, so the
        // swap during a flip does not jump.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) card.getLayoutParams();
        p.width = CARD_WIDTH;
        p.height = CARD_HEIGHT;
        p.topMargin = CARD_MARGIN_TOP;
        p.bottomMargin = CARD_MARGIN_BOTTOM;


        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate(null);
            }
        });


    }


    /**
     * Tap flip: animates 0 to 1 from whichever face shows, so it opens when closed and closes when
     * open; it does nothing while another flip animation runs. The runnable runs after
     * rotateFinish has settled the state.
     */
    public void rotate(final Runnable runnable) {
        if (mAnimator == null || (!mAnimator.isRunning() && !mAnimator.isStarted())) {
            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotateStep((Float) (animation.getAnimatedValue()), !mOpened);
                }
            });

            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Always a completed flip: state 1 when it was closed, 3 when it was open.
                    rotateFinish(getRotateFinishState(1));

                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });

            mAnimator.setDuration(duration);
            mAnimator.start();
        }
    }

    /**
     * Slides the related-card panel in or out. Calls during an animation, or asking for the state
     * already reached, are ignored.
     */
    private void showOrHideSlideNet(final boolean show) {

        if (mSlideAnimator != null && mSlideAnimator.isRunning()) {
            return;
        }

        if (mSliderShow == show) {
            return;
        }


        if (show) {
            mSlideAnimator = ValueAnimator.ofFloat(0, 1);
        } else {
            mSlideAnimator = ValueAnimator.ofFloat(1, 0);
        }
        mSlideAnimator.setDuration(300);
        mSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) (animation.getAnimatedValue());
                // At progress v the background is grey with alpha 100·v, the content sits
                // (1-v)·180dp off to the right and the arrow turns 180·v degrees. Example: v=0.5
                // gives alpha 50, 90dp and 90°.
                int color = Color.argb((int) (100 * v), 50, 50, 50);
                float transX = (1 - v) * ScreenUtil.dip2px(180);
                slideNet.setBackgroundColor(color);
                slideNetContent.setTranslationX(transX);
                slideNetButtonIcon.setRotation(180 * v);

            }
        });


        if (show) {
            slideNet.setVisibility(View.VISIBLE);


            // Sets the starting frame before the animation runs, so the first frame does not flash
            // the panel's last state.
            slideNet.setBackgroundColor(0x00ffffff);
            slideNetContent.setTranslationX(ScreenUtil.dip2px(180));

            mSlideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    int color = Color.argb(100, 50, 50, 50);
                    slideNet.setBackgroundColor(color);
                    slideNetContent.setTranslationX(0);

                    slideNetButtonIcon.setRotation(180);
                    // Committed only at the end, together with the exact final values.
                    mSliderShow = show;
                }
            });
            mSlideAnimator.start();
            // Set right away, unlike mSliderShow, so back() sees the panel as shown from the first
            // frame.
            slideNet.setShowNet(true);
        } else {
            // The panel stays visible after it closes; only its background and the offset of its
            // content hide it.
            slideNet.setVisibility(View.VISIBLE);
            int color = Color.argb(100, 50, 50, 50);
            slideNet.setBackgroundColor(color);
            slideNetContent.setTranslationX(0);

            mSlideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    int color = Color.argb(0, 50, 50, 50);
                    slideNet.setBackgroundColor(color);
                    slideNetContent.setTranslationX(ScreenUtil.dip2px(180));
                    slideNetButtonIcon.setRotation(0);
                    mSliderShow = show;
                }
            });
            mSlideAnimator.start();
            slideNet.setShowNet(false);
        }


    }


    /**
     * Applies the final state of a flip or a drag (see getRotateFinishState for the codes). It
     * sets which face is visible, the drag directions and swipe-back, then ends container's
     * animating mode.
     */
    private void rotateFinish(int state) {
        switch (state) {
            case 0:
                container.setVisibility(View.INVISIBLE);
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.INVISIBLE);
                headCardViewGroup.setVisibility(View.VISIBLE);
                getSwipeBackLayout().setEnabled(true);
                break;
            // The first time the card opens, the related-card panel slides in by itself if the
            // card has relations.
            case 1:
                container.setVisibility(View.VISIBLE);
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                headCardViewGroup.setVisibility(View.INVISIBLE);
                mOpened = !mOpened;
                cardDetailViewGroup.setInterceptDirection(CardDetailViewGroup.INTERCEPTDIRECTION_LEFT | CardDetailViewGroup.INTERCEPTDIRECTION_RIGHT);
                getSwipeBackLayout().setEnabled(false);

                if (mFirstShowSlide) {
                    if (mCard != null && mCard.hasRelation()) {
                        showOrHideSlideNet(true);
                    }
                    mFirstShowSlide = false;
                }

                break;
            case 2:
                container.setVisibility(View.VISIBLE);
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                headCardViewGroup.setVisibility(View.INVISIBLE);
                getSwipeBackLayout().setEnabled(false);
                break;

            case 3:
                container.setVisibility(View.INVISIBLE);
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.INVISIBLE);
                headCardViewGroup.setVisibility(View.VISIBLE);
                mOpened = !mOpened;
                cardDetailViewGroup.setInterceptDirection(CardDetailViewGroup.INTERCEPTDIRECTION_LEFT);
                getSwipeBackLayout().setEnabled(true);
                break;
        }

        // Every flip ends here, whatever the state, so container is always taken out of animating
        // mode.
        container.setAnimating(false);
    }

    /**
     * Draws one frame of the flip for progress value. Below 0.5 in magnitude it turns the current
     * face from flat to edge-on; from 0.5 on it turns the other face from edge-on to flat. list,
     * info and the rotate button fade or move along with it.
     */
    private void rotateStep(float value, boolean open) {
        CLog.d(TAG, "rotateStep %s %s", value, open);
        if (value < -1) value = -1;
        if (value > 1) value = 1;
        // Skips repeated frames once the flip has already reached exactly 1.
        if (mAnimateValue != 1 || value != 1) {
            mAnimateValue = value;


            CLog.d(TAG, "rotateStep %s %s", value, open);
            // Only the first flip records container's centre and matrix; later flips reuse them,
            // and rotate3d rewrites mMatrix in place before invalidating container.
            if (!mRotatePrepared) {
                centerX = container.getWidth() / 2;
                centerY = container.getHeight() / 2;

                card.setScaleX(SCALE);
                card.setScaleY(SCALE);
                card.setTranslationY(TRANSY);

                mMatrix = container.getAnimateMatrix();
                mRotatePrepared = true;
                container.setAnimating(true);
            }
            container.setAnimating(true);

            // Example while opening, value 0.25: interpolatedTime 0.5, the card is turned to -45°,
            // list alpha is 0.5, and the rotate button has moved half of BUTTON_TRANSX.
            if (Math.abs(value) < 0.5f) {

                float interpolatedTime = Math.abs(value) * 2f;
                if (open) {
                    card.setScaleX(SCALE);
                    card.setScaleY(SCALE);
                    card.setTranslationY(TRANSY);
                    container.setVisibility(View.VISIBLE);
                    headCardViewGroup.setVisibility(View.INVISIBLE);
                    // The front copy is only drawn while the header is less than 20% shrunk; below
                    // that only the back face appears.
                    if (SCALE > 0.8f) {
                        card.setVisibility(View.VISIBLE);
                    }
                    text.setVisibility(View.INVISIBLE);
                    rotate3d(0, -90, interpolatedTime, false);
                    list.setAlpha(1 - interpolatedTime);

                    if (buttonAlpha != 0) {
                        info.setAlpha(1 - interpolatedTime);
                    }

                    // When the header is fully collapsed the button already sits at its end
                    // offset, so it is left alone.
                    if (buttonTransX != BUTTON_TRANSX) {
                        rotate.setTranslationX(BUTTON_TRANSX * interpolatedTime);
                        rotate.setTranslationY(BUTTON_TRANSY * interpolatedTime);
                    }

                } else {
                    card.setVisibility(View.INVISIBLE);
                    text.setVisibility(View.VISIBLE);
                    // Closing starts from the back face, and drag direction picks the way round.
                    // Example, value 0.25: 360 to 270 at time 0.5 gives 315°; value -0.25 gives
                    // 45°.
                    rotate3d(value > 0 ? 360 : 0, value > 0 ? 270 : 90, interpolatedTime, false);
                }
            }

            if (Math.abs(value) >= 0.5) {
                // Second half: interpolatedTime runs from 0 at 0.5 to 1 at 1. Example, value 0.75
                // gives 0.5, so an opening card stands at 45° with half the push-back depth.
                float interpolatedTime = (Math.abs(value) - 0.5f) * 2f;

                if (open) {

                    list.setAlpha(0);
                    card.setVisibility(View.INVISIBLE);
                    text.setVisibility(View.VISIBLE);
                    rotate3d(90, 0, interpolatedTime, true);

                    if (buttonAlpha != 0) {
                        info.setAlpha(0);
                    }

                    if (buttonTransX != BUTTON_TRANSX) {
                        rotate.setTranslationX(BUTTON_TRANSX);
                        rotate.setTranslationY(BUTTON_TRANSY);
                    }

                } else {

                    if (buttonAlpha != 0) {
                        info.setAlpha(buttonAlpha * interpolatedTime);
                    }

                    if (buttonTransX != BUTTON_TRANSX) {
                        rotate.setTranslationX(BUTTON_TRANSX * (1 - interpolatedTime));
                        rotate.setTranslationY(BUTTON_TRANSY * (1 - interpolatedTime));
                    }

                    if (SCALE > 0.8f) {
                        card.setVisibility(View.VISIBLE);
                    }
                    text.setVisibility(View.INVISIBLE);
                    // Returns to the front and fades list back in, to 0.5 at value 0.75.
                    // buttonAlpha and buttonTransX bring info and the button back to their
                    // scroll-based look.
                    rotate3d(value > 0 ? 90 : 270, value > 0 ? 0 : 360, interpolatedTime, true);
                    list.setAlpha(interpolatedTime);
                }
            }
        }
    }

    /**
     * Builds container's matrix for a Y-axis turn at interpolatedTime between fromDegrees and
     * toDegrees. Example: 0 to -90 at 0.5 gives -45°, pushed back depthZ·0.5 = 100.
     */
    private void rotate3d(float fromDegrees, float toDegrees, float interpolatedTime, boolean reverse) {
        final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        mMatrix.reset();
        mCamera.save();
        // Depth grows towards the edge-on moment and shrinks after it: reverse is used for second
        // halves so the push-back falls from depthZ to 0.
        mCamera.translate(0.0f, 0.0f, depthZ * (reverse ? 1 - interpolatedTime : interpolatedTime));
        mCamera.rotateY(degrees);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.getValues(mValues);
        // Entries 6 and 7 are the perspective row; dividing them by screen density keeps the
        // perspective from growing stronger on denser screens.
        mValues[6] /= ScreenUtil.density;
        mValues[7] /= ScreenUtil.density;
        mMatrix.setValues(mValues);
        // Moves the pivot from the top-left corner to container's centre, so the card turns about
        // its middle.
        mMatrix.preTranslate(-centerX, -centerY);
        mMatrix.postTranslate(centerX, centerY);
        container.invalidate();
    }

    /**
     * Both actions need a loaded card and do nothing before the first load.
     */
    @OnClick({R.id.opinion, R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.opinion:
                if (mCard != null) {
                    IntentUtil.goEditOpinion(this, mCard, null);
                }
                break;
            case R.id.share:
                if (mCard != null) {
                    ShareUtil.shareCard(this, mCard);
                }
                break;
        }
    }

    /**
     * Jumps the list to the top, resets the collapse values to a fully open header (SCALE 1, alpha
     * 1, no offsets) and reloads the card.
     */
    public void refresh() {
        list.scrollToPosition(0);
        DISTANCEY = 0;
        SCALE = ((float) CARD_HEIGHT - DISTANCEY) / CARD_HEIGHT;
        HEAD_TRANSY = DISTANCEY / 2;
        TRANSY = -HEAD_TRANSY;

        headCardViewGroup.setScaleX(SCALE);
        headCardViewGroup.setScaleY(SCALE);
        headCardViewGroup.setTranslationY(HEAD_TRANSY);

        int maxScroll = CARD_HEIGHT + CARD_MARGIN_TOP + CARD_MARGIN_BOTTOM;
        float alpha = DISTANCEY < maxScroll ? (1 - (float) DISTANCEY / (float) maxScroll) : 0;

        buttonAlpha = alpha;
        info.setAlpha(alpha);
        buttonTransX = BUTTON_TRANSX * (1 - alpha);
        buttonTransY = BUTTON_TRANSY * (1 - alpha);
        rotate.setTranslationX(buttonTransX);
        rotate.setTranslationY(buttonTransY);
        doRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IntentUtil.RequestCode.EDIT_OPINION:
                if (resultCode == RESULT_OK) {
                    // After an opinion is edited, an open card is flipped closed first so refresh
                    // runs on the front face.
                    if (mOpened) {
                        rotate(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    } else {
                        refresh();
                    }
                }
                break;
        }
    }

    /**
     * Opens the summary dialog only with the list at the top, the card closed and data loaded, so
     * the dialog lines up with the header card.
     */
    private void showDetail() {

        if (DISTANCEY == 0 && !mOpened && mCard != null) {

            final DetailDialog dialog = new DetailDialog(this);
            dialog.content.setText(mCard.getSummary());
            dialog.colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            int titleBarHeight = ScreenUtil.dip2px(44);

            // Lines the dialog's buttons up with info on screen: the same left offset as info
            // minus 20dp (half of the 40dp width cut), and the same top plus the 44dp title bar.
            dialog.buttonGroup.setPadding((ScreenUtil.screenWidth - CARD_WIDTH) / 2 + ScreenUtil.dip2px(10) - ScreenUtil.dip2px(20), CARD_MARGIN_TOP + ScreenUtil.dip2px(10) + titleBarHeight, 0, 0);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.width = ScreenUtil.screenWidth - ScreenUtil.dip2px(40);
            dialog.getWindow().setWindowAnimations(R.style.Theme_dialog);
            dialog.show();
        }
    }


    /**
     * Sends each collect toggle to the server. On success it changes the shown count by one; on
     * failure it flips the checkbox back.
     */
    private class CollectChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            NetworkManager.getInstance().collectCard(mCard.getId(), isChecked, new BaseActivityRequestContext<Void>(CardDetailActivity.this) {
                @Override
                public void onSucc(Void aVoid, ResponseData response) {
                    super.onSucc(aVoid, response);
                    if (!mDestroyed) {
                        mCard.setCollectionCount(mCard.getCollectionCount() + (isChecked ? 1 : -1));
                        collect.setText(mCard.getCollectionCount() + "");
                    }
                }

                @Override
                public void onError(int errCode, ResponseData response) {
                    super.onError(errCode, response);
                    // The listener is removed while the checkbox is reverted, so the revert does
                    // not send a second request.
                    collect.setOnCheckedChangeListener(null);
                    collect.setChecked(!collect.isChecked());
                    collect.setOnCheckedChangeListener(new CollectChangeListener());
                }
            });
        }
    }

    /**
     * Locks or unlocks every way of starting a flip (drag, rotate button, info tap), for example
     * while the first load is pending.
     */
    private void setButtonEnable(boolean enable) {
        cardDetailViewGroup.setCanDrag(enable);
        rotate.setEnabled(enable);
        info.setEnabled(enable);
        cardDetailViewGroup.setEnabled(enable);
    }


    /**
     * Summary dialog shown by showDetail. It binds its views in the constructor, so callers can
     * set content and the click handlers before show().
     */
    public class DetailDialog extends Dialog {

        @BindView(R.id.colse)
        View colse;
        @BindView(R.id.word_content)
        View wordContent;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.buttonGroup)
        LinearLayout buttonGroup;

        public DetailDialog(@NonNull Context context) {
            super(context, R.style.Theme_dialog);
            setContentView(R.layout.view_card_detail);
            ButterKnife.bind(this, this);
        }

        @OnClick(R.id.word_content)
        public void onViewClicked() {
        }
    }
}
