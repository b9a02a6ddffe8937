/*
 * Shows one card that flips between an image front and a text back, either from the title bar's
 * right button or by dragging across the card. Both paths feed a signed progress in [-1, 1] into
 * rotateToStep. That method splits the progress into two half turns, swaps which face is visible
 * at the edge-on point and builds a Camera 3D rotation through applyRotation. The fields
 * showingBack, rotation and animator are shared by the two paths. showingBack only changes in
 * setFlipState at the end of a flip, which also sets the intercepted drag directions and
 * swipe-back.
 */
package com.caldezo.goosetalk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.bean.SpeCard;
import com.caldezo.goosetalk.swipeback.SwipeBackActivity;
import com.caldezo.goosetalk.swipeback.SwipeBackLayout;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.util.ShareUtil;
import com.caldezo.goosetalk.view.CardContainer;
import com.caldezo.goosetalk.view.CardDetailViewGroup;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;

/**
 * 设计达人卡片
 */

public class DesignCardDetailActivity extends SwipeBackActivity {

    private static final String TAG = "DesignCardDetailActivity";
    /**
     * Drag length basis: onDrag divides the accumulated offset by two thirds of it. With a value
     * of 600 px the divisor is 400, so a 200 px drag reaches half a flip.
     */
    private final static int dragDistance = ScreenUtil.dip2px(300f);
    @BindView(R.id.card_back_image)
    ImageView cardBackImage;
    @BindView(R.id.card_back_title)
    TextView cardBackTitle;
    @BindView(R.id.card_back_content)
    TextView cardBackContent;
    @BindView(R.id.content_group)
    LinearLayout contentGroup;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.text)
    CardView text;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.card_scroll)
    ScrollView cardScroll;
    @BindView(R.id.container)
    CardContainer container;
    /**
     * Camera z translation reached halfway through a flip, when the card is edge-on.
     */
    private int depth = 200;
    /**
     * Full flip length in ms for the button; settling after a drag uses half of it.
     */
    private int animDuration = 500;
    /**
     * Guards the one-time read of pivot and matrix from the container in rotateToStep.
     */
    private boolean matrixInitialized = false;
    private Matrix animateMatrix;
    private int pivotX;
    private int pivotY;
    /**
     * Reused for every frame; save and restore around each use keep transforms from piling up.
     */
    private Camera camera = new Camera();
    /**
     * True while the back (text) face is the resting side; every step reads it to pick the turn
     * direction.
     */
    private boolean showingBack = false;
    /**
     * Scratch buffer for the nine matrix entries, so no array is allocated per frame.
     */
    private float[] matrixValues = new float[9];
    @BindView(R.id.title_left)
    TextView titleLeft;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.cardDetailViewGroup)
    CardDetailViewGroup cardDetailViewGroup;
    private SpeCard cardData;
    /**
     * Current flip or settle animator, kept so a new flip or drag is refused while it is started
     * or running.
     */
    private ValueAnimator animator;


    private void closeActivity() {
        finish();
    }

    // ================================ 翻转动画 =================================

    /**
     * 翻转动画的状态
     *
     * @param percent 翻转的百分率
     * @return 状态码
     */
    private int resolveState(float percent) {
        // Only a percent of exactly 0 counts as resting. Anything else, including -1 or 1 from a
        // finished drag or flip, means a switch happened, so setFlipState will toggle showingBack.
        if (showingBack) {
            return percent == 0
                    ? 2//显示背面
                    : 3;//切换成正面
        } else {
            return percent == 0
                    ? 0//显示正面
                    : 1;//切换到背面
        }
    }

    /**
     * 翻转到某个位置
     *
     * @param start   初始rotateY值
     * @param end     结束rotateY值
     * @param percent 执行百分率
     * @param noDepth 深度是否随进度递减
     */
    private void applyRotation(float start, float end, float percent, boolean noDepth) {
        // Linear interpolation: start 90, end 0 and percent 0.5 give 45 degrees.
        final float rotateY = start + (end - start) * percent;
        animateMatrix.reset();
        camera.save();
        // With noDepth false the card moves away as percent grows; with true it comes back. Over a
        // full flip, z goes from 0 to depth at the edge-on point and back to 0.
        camera.translate(0, 0, depth * (noDepth ? 1 - percent : percent));
        camera.rotateY(rotateY);
        camera.getMatrix(animateMatrix);
        camera.restore();
        animateMatrix.getValues(matrixValues);
        // Indices 6 and 7 are the perspective entries of the 3x3 matrix. Dividing them by the
        // screen density weakens the perspective in proportion to density, since the matrix works
        // in pixels.
        matrixValues[6] /= ScreenUtil.density;
        matrixValues[7] /= ScreenUtil.density;
        animateMatrix.setValues(matrixValues);
        // Translating by the pivot before and after makes the rotation turn about the container's
        // centre instead of its top-left corner.
        animateMatrix.preTranslate(-pivotX, -pivotY);
        animateMatrix.postTranslate(pivotX, pivotY);
        // Requests a redraw of the container so the newly set matrix values show.
        container.invalidate();
    }

    /**
     * 设置翻转动画的状态
     *
     * @param state 状态
     */
    private void setFlipState(int state) {

        // Cases 1 and 3 are the only ones that toggle showingBack and change the intercepted drag
        // directions: left and right on the back, only left on the front. Swipe-back is enabled
        // only while the front is showing.
        switch (state) {
            case 0://显示正面
                card.setVisibility(View.VISIBLE);
                text.setVisibility(View.INVISIBLE);
                getSwipeBackLayout().setEnabled(true);
                break;
            case 1://由正面切换到背面
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                showingBack = !showingBack;
                cardDetailViewGroup.setInterceptDirection(CardDetailViewGroup.INTERCEPTDIRECTION_LEFT | CardDetailViewGroup.INTERCEPTDIRECTION_RIGHT);
                getSwipeBackLayout().setEnabled(false);
                break;
            case 2://显示背面
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                getSwipeBackLayout().setEnabled(false);
                break;
            case 3://由背面切换成正面
                card.setVisibility(View.VISIBLE);
                text.setVisibility(View.INVISIBLE);
                showingBack = !showingBack;
                cardDetailViewGroup.setInterceptDirection(CardDetailViewGroup.INTERCEPTDIRECTION_LEFT);
                getSwipeBackLayout().setEnabled(true);
                break;
        }
        // Runs for every state, ending the animating mode that rotateToStep turns on.
        container.setAnimating(false);
    }

    /**
     * Last clamped step passed to rotateToStep. onDragEnd reads it to decide where to settle, and
     * onDragStart resets it to 0.
     */
    private float rotation;

    /**
     * 翻转一个角度
     *
     * @param num 角度比率，绝对值最大为1
     * @param inc 是否由正面开始翻转
     */
    private void rotateToStep(float num, boolean inc) {
        CLog.d(TAG, "rotateStep %s %s", num, inc);
        // Clamp to [-1, 1] so overshooting drags stop at a full flip.
        if (num < -1f) {
            num = -1f;
        }
        if (num > 1f) {
            num = 1f;
        }
        // A repeated step of exactly 1, after the previous step was also 1, does no work.
        if (rotation == 1 && num == 1) {
            return;
        }
        rotation = num;
        CLog.d(TAG, "rotateStep %s %s", num, inc);
        // Pivot and matrix are read on the first step only, so the container must already be laid
        // out at its final size by then.
        if (!matrixInitialized) {
            pivotX = container.getWidth() / 2;
            pivotY = container.getHeight() / 2;
            animateMatrix = container.getAnimateMatrix();
            matrixInitialized = true;
            container.setAnimating(true);
        }
        // Called on every step, since setFlipState turns animating off after each flip.
        container.setAnimating(true);
        float realNum = 0;
        // First half turn: progress 0 to 0.5 maps to 0 to 1, so num 0.25 gives realNum 0.5. From
        // the front the card turns from 0 to -90. From the back it turns toward 270 or 90
        // depending on the sign of num, with the back face still shown.
        if (Math.abs(num) < 0.5f) {
            realNum = Math.abs(num) * 2;
            if (inc) {
                card.setVisibility(View.VISIBLE);
                text.setVisibility(View.INVISIBLE);
                applyRotation(0, -90, realNum, false);
            } else {
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                applyRotation(num > 0 ? 360 : 0, num > 0 ? 270 : 90, realNum, false);
            }
        }
        // Second half turn with the other face visible; exactly 0.5 lands here, so faces swap at
        // the edge-on point. Num 0.75 gives realNum 0.5, so from the front applyRotation(90, 0,
        // 0.5, true) draws 45 degrees at half depth (z 100).
        if (Math.abs(num) >= 0.5) {
            realNum = (Math.abs(num) - 0.5f) * 2;
            if (inc) {
                card.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                applyRotation(90, 0, realNum, true);
            } else {
                card.setVisibility(View.VISIBLE);
                text.setVisibility(View.INVISIBLE);
                applyRotation(num > 0 ? 90 : 270, num > 0 ? 0 : 360, realNum, true);
            }
        }

    }

    /**
     * 设置是否可拖动翻转
     *
     * @param enable 是否可用
     */
    private void setInteractive(final boolean enable) {
        // Only ever called with true in this class: after a button flip ends and once in onCreate.
        cardDetailViewGroup.setCanDrag(enable);
        titleRight.setEnabled(enable);
        cardDetailViewGroup.setEnabled(enable);
    }

    /**
     * 执行翻转动画
     *
     * @param runnable 结束动画后执行的runnable
     */
    public void startFlipAnimation(final Runnable runnable) {
        // A second tap while the animator is started or running is ignored. This includes a
        // drag-settle animator, since both use the same field.
        if (animator != null) {
            if (animator.isRunning() || animator.isStarted()) {
                return;
            }
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // inc is !showingBack on each frame. showingBack is unchanged until the end, so
                // the turn direction stays the same for the whole flip.
                rotateToStep((float) animation.getAnimatedValue(), !showingBack);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // resolveState(1) is 1 or 3, so a finished button flip always toggles showingBack
                // before the callback runs.
                setFlipState(resolveState(1));
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        animator.setDuration(animDuration);
        animator.start();


    }


    // ================================ 翻转动画 end =================================


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designcarddetail);
        ButterKnife.bind(this);
        // The card is passed under the key "card". If the extra is missing, cardData is null and
        // the Glide load below throws a NullPointerException.
        cardData = (SpeCard) getIntent().getSerializableExtra("card");
        titleLine.setVisibility(View.INVISIBLE);
        // Left closes the screen, right runs a button flip and re-enables interaction when it
        // ends, and middle shares the card.
        titleBar.setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back).setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        }).setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_rotate).setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFlipAnimation(new Runnable() {
                    @Override
                    public void run() {
                        setInteractive(true);
                    }
                });
            }
        }).setIcon(Titlebar.TitleButton.MIDDLE, R.drawable.sel_nav_share).setButtonClickListener(Titlebar.TitleButton.MIDDLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareCard(DesignCardDetailActivity.this, cardData);
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparency));
        Glide.with(this).load(cardData.getImage()).into(image);
        cardBackTitle.setText(cardData.getTitle());
        cardBackContent.setText(cardData.getSummary());
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        // One-element array so the anonymous listener can add to it, since captured locals must be
        // effectively final.
        final int[] dragOffset = new int[]{0};
        // The front is the starting face, so only left drags are intercepted, matching what state
        // 3 of setFlipState sets.
        cardDetailViewGroup.setInterceptDirection(CardDetailViewGroup.INTERCEPTDIRECTION_LEFT);
        cardDetailViewGroup.setDragListener(new CardDetailViewGroup.DragListener() {
            @Override
            public void onDrag(int offset) {
                CLog.d(TAG, "onDrag %s", offset);
                // Offsets are summed from the drag start: with a divisor of 400, offsets 120 then
                // 80 give steps 0.3 then 0.5.
                dragOffset[0] += offset;
                rotateToStep((float) dragOffset[0] / (dragDistance * 2 / 3), !showingBack);
            }

            @Override
            public void onDragEnd() {
                if (Math.abs(rotation) > 0) {
                    // Snaps to the nearest rest point: 0.5 or more goes to 1, below -0.5 goes to
                    // -1, and anything between goes to 0. For example, 0.6 animates to 1 and
                    // toggles the face, while -0.3 animates to 0 and keeps it.
                    final float finalNum = rotation >= 0 ? rotation >= 0.5f ? 1 : 0 : rotation >= -0.5f ? 0 : -1;
                    if (finalNum != rotation) {
                        animator = ValueAnimator.ofFloat(rotation, finalNum);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                rotateToStep((float) animation.getAnimatedValue(), !showingBack);
                            }
                        });
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                setFlipState(resolveState(finalNum));
                            }
                        });
                        // Settling takes half the button flip time, 250 ms. The return skips the
                        // immediate state update because onAnimationEnd applies it.
                        animator.setDuration(animDuration / 2);
                        animator.start();
                        return;
                    } else {
                        // Already at the target, such as a drag clamped to exactly 1 or -1, so the
                        // state is applied at once.
                        setFlipState(resolveState(rotation));
                    }
                } else {
                    // No net rotation, so resolveState(0) restores the resting state of the
                    // current face.
                    setFlipState(resolveState(rotation));
                }
                CLog.d(TAG, "onDragEnd");
            }

            @Override
            public boolean onDragStart() {
                CLog.d(TAG, "onDragStart");
                dragOffset[0] = 0;
                // Swipe-back is turned off for every drag start and only turned on again by
                // setFlipState.
                getSwipeBackLayout().setEnabled(false);
                rotation = 0;
                // Returns false while the animator is started or running, refusing the drag
                // mid-flip; the resets above still happen.
                return (animator == null || !animator.isStarted() && !animator.isRunning());
            }
        });
        setInteractive(true);

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the front passes the card image to IntentUtil.photoView.
                IntentUtil.photoView(DesignCardDetailActivity.this, cardData.getImage());
            }
        });
    }

}
