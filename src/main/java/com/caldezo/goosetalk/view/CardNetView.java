/*
 * Draws a History tree as a pannable grid of image cards. setHistory walks the nodes depth-first,
 * giving each tree level its own column and stacking nodes in that column row by row. addNode
 * inflates a card into an inner Container at that spot and stores a NodeTag with its connector
 * endpoints, which Container.onDraw reads to draw parent links and to outline the current node and
 * its chain of ancestors. This view takes every touch: drags move the Container through trans,
 * which keeps it inside the view, and a single tap is hit-tested against the cards and reported to
 * OnNodeClickListener.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.History;
import com.caldezo.goosetalk.bean.History.Node;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class CardNetView extends FrameLayout {

    private static final String TAG = "CardNetView";

    private Paint mPaint = new Paint();

    private Paint mHighlightPaint = new Paint();

    private RectF mRect = new RectF();

    private static final int CARD_MARGIN = ScreenUtil.dip2px(20);

    private static final int CARD_WIDTH = ScreenUtil.dip2px(54);

    /**
     * Integer math keeps a 3:5 width-to-height ratio, rounded down.
     */
    private static final int CARD_HEIGHT = CARD_WIDTH * 5 / 3;

    private LayoutInflater mInflater;

    private ViewDragHelper mDragger;

    private GestureDetector mGestureDetector;

    private History mHistory;

    /**
     * Per tree level, how many cards setHistory has already placed in that column; a missing level
     * reads as 0, so the first node of a level lands in row 1.
     */
    private SparseIntArray levelYData = new SparseIntArray();

    /**
     * Top-left corner of each placed card, keyed by node; addNode looks up parents here, so a
     * parent must be stored before its children.
     */
    private Map<Node, Point> postions = new HashMap<>();

    /**
     * Running size of the Container, grown as cards are placed so that it covers the farthest card
     * plus one trailing margin.
     */
    private int containerWidth = 0;

    private int containerHeight = 0;

    private Container mContainer;

    /**
     * lastX/lastY hold the previous touch point of the current drag; transX/transY hold the
     * Container translation that trans last applied, which the next move adds its delta to.
     */
    private float lastX, lastY, transX, transY;

    /**
     * Top-left of the card marked current, read after layout to centre that card.
     */
    private float currentX, currentY;

    private OnNodeClickListener mNodeClickListener;


    public interface OnNodeClickListener {
        void onClick(History.Node node);
    }

    public CardNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(getResources().getColor(R.color.bg));

        mPaint.setColor(getResources().getColor(R.color.cd8d8d8));
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);

        mHighlightPaint.setColor(getResources().getColor(R.color.gtgreen));
        mHighlightPaint.setStrokeWidth(4);
        mHighlightPaint.setAntiAlias(true);
        mHighlightPaint.setStyle(Paint.Style.FILL);

        mInflater = LayoutInflater.from(context);

        mDragger = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return Math.abs(getMeasuredWidth() - child.getMeasuredWidth());
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return Math.abs(getMeasuredHeight() - child.getMeasuredHeight());
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);

                changedView.invalidate();
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            // Tap coordinates are in this view's space while card positions are in the
            // Container's, so each card's bounds are shifted by the Container's translation before
            // the test; the first card whose bounds strictly contain the point is reported, and a
            // tap exactly on an edge matches nothing.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();

                CLog.d(TAG, "onSingleTapUp %s %s", x, y);

                if (mNodeClickListener == null || mContainer == null || mContainer.getChildCount() == 0) {
                    return false;
                }

                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    View v = mContainer.getChildAt(i);

                    float transX = mContainer.getTranslationX();
                    float transY = mContainer.getTranslationY();

                    float vx = v.getX();
                    float vy = v.getY();

                    int width = v.getWidth();
                    int height = v.getHeight();

                    if (x > vx + transX && y > vy + transY && x < vx + transX + width && y < vy + transY + height) {
                        mNodeClickListener.onClick(((NodeTag) v.getTag()).node);
                        break;
                    }

                }

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * Claims every touch, so the cards never receive events themselves; taps reach them only
     * through the hit test in onSingleTapUp.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can spot taps; its result is ignored and the
        // same event still drives the pan below.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {

        }

        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move is skipped when the last point is exactly (0,0), which is also the initial
            // value before any down event.
            if (lastX != 0 || lastY != 0) {
                // The finger's movement since the last event is added to the stored translation,
                // and trans clamps the result.
                transX = transX + x - lastX;
                transY = transY + y - lastY;

                trans(transX, transY);
            }

            lastX = x;
            lastY = y;
        }

        return true;
    }

    /**
     * Clamps a requested translation so the Container leaves no gap at its right or bottom edge
     * and never moves past the top-left. The lower bound is view size minus container size; the
     * later check against 0 wins when the container is smaller, pinning it to the origin. Example:
     * view 1000 wide, container 1500, x of -700 becomes -500; with a container 800 wide the bound
     * is 200 and x ends at 0. The clamped values are saved so the next drag continues from them.
     * mContainer must exist, so setHistory has to run first.
     */
    private void trans(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        int cw = mContainer.getWidth();
        int ch = mContainer.getHeight();

        if (x < w - cw) {
            x = w - cw;
        }

        if (x > 0) {
            x = 0;
        }

        if (y < h - ch) {
            y = h - ch;
        }

        if (y > 0) {
            y = 0;
        }

        transX = x;
        transY = y;

        mContainer.setTranslationX(x);
        mContainer.setTranslationY(y);
    }

    /**
     * Replaces the whole tree: it clears layout state, drops the old Container and builds a new
     * one, so each call rebuilds from scratch. Node numbers carry two characters per level, so the
     * level is length / 2.
     */
    public void setHistory(History history) {
        mHistory = history;

        levelYData.clear();
        postions.clear();
        containerWidth = 0;
        containerHeight = 0;

        removeAllViews();

        mContainer = new Container(getContext());

        Node startNode = mHistory.getStartNode();

        Stack<Node> stack = new Stack<>();

        stack.push(startNode);

        // Children are pushed in reverse so the first child pops next, giving a pre-order walk:
        // each parent is placed before any of its descendants, which addNode relies on when it
        // looks up the parent's position. Within a column, nodes take rows in that pre-order
        // sequence.
        while (!stack.isEmpty()) {
            Node n = stack.pop();
            String number = n.getNumber();
            int level = number.length() / 2;

            int levelY = levelYData.get(level) + 1;
            levelYData.put(level, levelY);

            // Level 1 sits one margin from the left and each deeper level moves one card width
            // plus one margin right; with margin 20 and width 54, level 3 starts at 20 + 2 * 74 =
            // 168. Rows follow the same rule with card height.
            int offsetX = CARD_MARGIN + (level - 1) * (CARD_WIDTH + CARD_MARGIN);
            int offsetY = CARD_MARGIN + (levelY - 1) * (CARD_HEIGHT + CARD_MARGIN);

            containerWidth = Math.max(containerWidth, CARD_MARGIN + offsetX + CARD_WIDTH);
            containerHeight = Math.max(containerHeight, CARD_MARGIN + offsetY + CARD_HEIGHT);

            addNode(n, new Point(offsetX, offsetY));

            if (n.getChildren().size() > 0) {
                for (int i = n.getChildren().size() - 1; i >= 0; i--) {
                    stack.push(n.getChildren().get(i));
                }
            }
        }

        addView(mContainer, new LayoutParams(containerWidth, containerHeight));

        // Centring is deferred with post because the view's size and the new Container's size are
        // still unknown right after addView. It puts the current card's centre at the view centre,
        // then clamps: with width 1080, currentX 400 and card width 162, x is 540 - 400 - 81 = 59,
        // which trans turns into 0.
        post(new Runnable() {
            @Override
            public void run() {
                float x = getWidth() / 2 - currentX - CARD_WIDTH / 2;
                float y = getHeight() / 2 - currentY - CARD_HEIGHT / 2;

                trans(x, y);
            }
        });
    }

    /**
     * Inflates one card at point p inside the Container, starts loading the node's image into it
     * with Glide, and attaches a NodeTag holding the line endpoints that onDraw uses.
     */
    private void addNode(Node node, Point p) {

        Node parent = null;

        postions.put(node, p);

        View v = mInflater.inflate(R.layout.include_net_node, null);

        LayoutParams params = new LayoutParams(CARD_WIDTH, CARD_HEIGHT);
        params.leftMargin = p.x;
        params.topMargin = p.y;

        v.setLayoutParams(params);

        mContainer.addView(v);

        ImageView image = (ImageView) v.findViewById(R.id.image);

        Glide.with(getContext())
                .load(node.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);

        String number = node.getNumber();

        // The parent's number is this number minus its last two characters; numbers of length 2 or
        // less have no parent and get no link line.
        if (number.length() > 2) {
            parent = mHistory.findNodeByNumber(number.substring(0, number.length() - 2));
        }

        final NodeTag nt = new NodeTag();
        nt.node = node;
        // me is the middle of the card's left edge and the parent point is the middle of the
        // parent card's right edge, so links run left to right between columns.
        nt.me = new Point(p.x, p.y + CARD_HEIGHT / 2);

        if (parent != null) {
            Point pp = postions.get(parent);
            nt.parent = new Point(pp.x + CARD_WIDTH, pp.y + CARD_HEIGHT / 2);
        }

        boolean isCurrent;

        // A non-empty backward temp number takes priority over the current number in deciding
        // which card is highlighted.
        if (TextUtils.isEmpty(mHistory.getBackwardTempNodeNumber())) {
            isCurrent = node.getNumber().equals(mHistory.getCurrentNodeNumber());
        } else {
            isCurrent = node.getNumber().equals(mHistory.getBackwardTempNodeNumber());
        }

        if (isCurrent) {
            nt.isCurrent = true;

            currentX = p.x;
            currentY = p.y;

            // For every ancestor two points are added: its right-edge middle, where a highlighted
            // segment ends, and its left-edge middle, where the next segment starts. The list
            // therefore has an even length, which the step of 2 in onDraw depends on.
            while (number.length() > 2) {
                number = number.substring(0, number.length() - 2);
                parent = mHistory.findNodeByNumber(number);
                Point pp = postions.get(parent);
                nt.link.add(new Point(pp.x + CARD_WIDTH, pp.y + CARD_HEIGHT / 2));
                nt.link.add(new Point(pp.x, pp.y + CARD_HEIGHT / 2));
            }
        }

        v.setTag(nt);
    }

    /**
     * Scratch point reused by Container.onDraw so drawing allocates nothing.
     */
    private Point tempP = new Point();

    /**
     * Holds all card views and draws the connector lines beneath them.
     */
    private class Container extends FrameLayout {

        public Container(@NonNull Context context) {
            super(context);

            setBackgroundColor(getResources().getColor(R.color.bg));
        }

        /**
         * Setting a background in the constructor clears the will-not-draw flag, so this runs;
         * lines drawn here end up under the cards because children are drawn after onDraw.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();

            for (int i = 0; i < getChildCount(); i++) {

                View v = getChildAt(i);
                NodeTag n = (NodeTag) v.getTag();

                if (n.parent != null) {

                    canvas.drawLine(n.parent.x, n.parent.y, n.me.x, n.me.y, mPaint);
                }
            }

            // A second pass so the highlight sits above all plain links. The rounded rect extends
            // 4 pixels past the card on every side, and me.y minus half the card height recovers
            // the card's top.
            for (int i = 0; i < getChildCount(); i++) {

                View v = getChildAt(i);
                NodeTag n = (NodeTag) v.getTag();

                if (n.isCurrent) {
                    mRect.left = n.me.x - 4;
                    mRect.right = n.me.x + CARD_WIDTH + 4;
                    mRect.top = n.me.y - CARD_HEIGHT / 2 - 4;
                    mRect.bottom = n.me.y + CARD_HEIGHT / 2 + 4;
                    canvas.drawRoundRect(mRect, 10, 10, mHighlightPaint);
                    tempP.x = n.me.x;
                    tempP.y = n.me.y;

                    // Segments chain upward: from the card's left edge to its parent's right edge,
                    // then from the parent's left edge to the grandparent's right edge, and so on,
                    // skipping the span covered by each card.
                    for (int j = 0; j < n.link.size(); j = j + 2) {
                        canvas.drawLine(tempP.x, tempP.y, n.link.get(j).x, n.link.get(j).y, mHighlightPaint);
                        tempP.x = n.link.get(j + 1).x;
                        tempP.y = n.link.get(j + 1).y;
                    }
                }
            }


            canvas.restore();
            super.onDraw(canvas);
        }
    }

    /**
     * Per-card data stored as the view tag; the tap handler and onDraw cast every child's tag to
     * this type, so every Container child must carry one.
     */
    private class NodeTag {
        private Node node;
        private Point me;
        private Point parent;
        private boolean isCurrent = false;
        private List<Point> link = new ArrayList<>();
    }

    public void setNodeClickListener(OnNodeClickListener nodeClickListener) {
        this.mNodeClickListener = nodeClickListener;
    }
}
