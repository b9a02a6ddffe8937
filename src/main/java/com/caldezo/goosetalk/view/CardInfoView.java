/*
 * Builds a scrollable detail page for one card inside this FrameLayout. After inflation, init
 * places a vertical LinearLayout inside an ObservableScrollView with 10dp margins. setData then
 * clears that layout and rebuilds it: an introduction header, the summary, a divider, one row per
 * word (with an optional Glide-loaded image and highlighted keyword), then an optional section of
 * extension links. Image URLs are collected in display order, so a tapped image's index matches
 * the list passed to the photo viewer. setOnScrollListener forwards to the inner scroll view, so
 * it and setData need init to have run first.
 */
package com.caldezo.goosetalk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Extend;
import com.caldezo.goosetalk.bean.Word;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class CardInfoView extends FrameLayout {
    private Card mCard;

    private LinearLayout mContainer;
    private ObservableScrollView sv;




    /**
     * URLs of word images, in the order they were added; each click listener captures its position
     * in this list. Cleared on every setData.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> topicImages = new ArrayList<String>();
    /**
     * Computed once, from the view width minus 20dp on each side, when the first image finishes
     * loading; 0 until then.
     */
    private int mImageMaxWidth;

    /**
     * Replaced by resetLightButton with an animator whose direction matches the card's current
     * state.
     */
    private ValueAnimator mLightAnimator;


    public CardInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mLightAnimator = ValueAnimator.ofFloat(0, 1);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // sv and mContainer are created here, so both stay null until inflation has finished.
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.bg));

        sv = new ObservableScrollView(getContext());
        sv.setVerticalScrollBarEnabled(false);

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);

        // The content fills the width and wraps its height so the scroll view can scroll it. The
        // scroll view itself fills this view, inset by the margins set below.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        int mar = ScreenUtil.dip2px(10);
        params.bottomMargin = mar;
        params.topMargin = mar;
        params.rightMargin = mar;
        params.leftMargin = mar;

        addView(sv, params);
        sv.addView(mContainer, params2);


    }


    public void setData(Card card) {

        mCard = card;

        // Clearing first keeps repeated setData calls from piling up views or shifting image
        // indices.
        images.clear();
        topicImages.clear();
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        TextView tv = (TextView) inflater.inflate(R.layout.view_text, null);
        Drawable d = getResources().getDrawable(R.drawable.shape_block);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        tv.setCompoundDrawables(d, null, null, null);
        tv.setCompoundDrawablePadding(ScreenUtil.dip2px(10));
        tv.setText(R.string.cardintroduce);
        tv.setTextColor(getResources().getColor(R.color.c909090));
        tv.setTextSize(14);
        int p = ScreenUtil.dip2px(15);
        // p pads below the section headers; p2 pads above and below each extension row.
        int p2 = ScreenUtil.dip2px(10);
        tv.setPadding(0, 0, 0, p);
        mContainer.addView(tv);

        //简介

        TextView tv2 = (TextView) inflater.inflate(R.layout.view_text, null);
        tv2.setText(mCard.getSummary());
        tv2.setTextColor(getResources().getColor(R.color.c303030));
        tv2.setTextSize(15);
        mContainer.addView(tv2);


        //分割线
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.ce5e5e5));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        params.topMargin = ScreenUtil.dip2px(20);
        params.bottomMargin = ScreenUtil.dip2px(15);
        mContainer.addView(line, params);


        //遍历卡片内容
        final List<Word> words = mCard.getWords();
        // A null or empty word list skips the rows entirely.
        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                final Word word = words.get(i);
                View v = inflater.inflate(R.layout.view_card_word, null);
                final ImageView imageView = (ImageView) v.findViewById(R.id.word_image);
                TextView textView = (TextView) v.findViewById(R.id.word_content);
                if (TextUtils.isEmpty(word.getImage())) {
                    imageView.setVisibility(GONE);
                } else {
                    imageView.setVisibility(VISIBLE);
                    images.add(word.getImage());
                    // The index counts only words that have images. If words 0 and 2 have images,
                    // their indices are 0 and 1, matching positions in images.
                    final int index = images.size() - 1;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageClick(index,false);
                        }
                    });

                    // Loads asynchronously with disk caching for all variants; the callback fills
                    // the ImageView after setData has returned.
                    Glide.with(getContext()).load(word.getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                            if (mImageMaxWidth <= 0) {
                                mImageMaxWidth = getWidth() - ScreenUtil.dip2px(20) * 2;
                            }

                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // Scales the view down to the maximum width, keeping the aspect ratio.
                            // With a maximum of 600 and a 1200x800 bitmap, the view becomes
                            // 600x400; narrower bitmaps keep their layout size.
                            if (w > mImageMaxWidth) {
                                final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.width = mImageMaxWidth;
                                params.height = (mImageMaxWidth * h / w);
                                imageView.requestLayout();
                            }

                            circularBitmapDrawable.setCornerRadius(ScreenUtil.dip2px(6));

                            imageView.setImageDrawable(circularBitmapDrawable);

                        }
                    });

                }
                if (TextUtils.isEmpty(word.getKeyword())) {
                    textView.setText(word.getContent());
                } else {
                    SpannableString ss = new SpannableString(word.getContent());
                    int index = -1;
                    // Colors every non-overlapping match. The first search starts at -1, which
                    // String.indexOf treats as 0, and each later search resumes at the previous
                    // match's end. With content "go go" and keyword "go", this gives spans [0,2)
                    // and [3,5). The isEmpty check above guarantees a non-empty keyword, so index
                    // always advances.
                    while (word.getContent().indexOf(word.getKeyword(), index) >= 0) {
                        int start = word.getContent().indexOf(word.getKeyword(), index);
                        int end = start + word.getKeyword().length();
                        index = end;
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gtgreen)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(ss);
                }
                // Card-type words open another card's detail page; the link is parsed as a long
                // id, and Long.parseLong throws NumberFormatException if it is not numeric.
                if (word.getType() == Word.Type.card) {
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.goCardDetail(getContext(), Long.parseLong(word.getLink()),false);
                        }
                    });
                }

                // The last row's separator is hidden with INVISIBLE, so its space stays in the
                // layout.
                if (i == words.size() - 1) {
                    v.findViewById(R.id.line).setVisibility(INVISIBLE);
                }

                mContainer.addView(v);
            }
        }


//        扩展内容
        List<Extend> exts = mCard.getExtendContents();
        // The divider, header and rows are added only when there is at least one extension.
        if (exts != null && exts.size() > 0) {
            View line2 = new View(getContext());
            line2.setBackgroundColor(getResources().getColor(R.color.ce5e5e5));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
            params2.topMargin = ScreenUtil.dip2px(20);
            params2.bottomMargin = ScreenUtil.dip2px(15);
            mContainer.addView(line2, params2);

            TextView tv3 = (TextView) inflater.inflate(R.layout.view_text, null);
            tv3.setText(R.string.extendscontent);
            // A fresh drawable instance, with its bounds set before being attached, as
            // setCompoundDrawables requires.
            d = getResources().getDrawable(R.drawable.shape_block);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            tv3.setCompoundDrawables(d, null, null, null);
            tv3.setCompoundDrawablePadding(ScreenUtil.dip2px(10));
            tv3.setTextColor(getResources().getColor(R.color.c909090));
            tv3.setTextSize(14);
            tv3.setPadding(0, 0, 0, p);

            mContainer.addView(tv3);

            for (int i = 0; i < exts.size(); i++) {
                final Extend ext = exts.get(i);
                TextView extTv = (TextView) inflater.inflate(R.layout.view_text, null);

                extTv.setText(ext.getContent());
                Drawable d2 = getResources().getDrawable(R.mipmap.card_symbol);

                d2.setBounds(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
                extTv.setCompoundDrawables(d2, null, null, null);
                extTv.setCompoundDrawablePadding(ScreenUtil.dip2px(5));

                extTv.setTextSize(14);

                extTv.setPadding(0, p2, 0, p2);
                extTv.setTextColor(getResources().getColor(R.color.gtgreen));

                extTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the extension URL in a web page titled with the extension header
                        // string.
                        IntentUtil.goWebPage(getContext(), R.string.extendscontent, ext.getUrl());
                    }
                });
                mContainer.addView(extTv);
            }
        }
    }

    /**
     * Shows the frame for the card's light state and builds a 500ms frame animation toward the
     * other state. A tap flips the state and plays the animation; when it ends, the final frame is
     * set and this method runs again to build an animator for the next tap.
     */
    private void resetLightButton(final ImageView imageView) {
        final String pkgName = getContext().getPackageName();
        if (mCard.isLight()) {
            imageView.setImageResource(R.mipmap.light_frame19);
        } else {
            imageView.setImageResource(R.mipmap.light);
        }

        // The range runs over 1 to 20 and is truncated to int, so frames advance evenly. Values
        // are clamped to 1..19: for example, 19.6 and 20 both show frame 19.
        mLightAnimator = mCard.isLight() ? ValueAnimator.ofFloat(20, 1) : ValueAnimator.ofFloat(1, 20);


        mLightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int i = (int) value;
                if (i > 19) {
                    i = 19;
                }
                if (i < 1) {
                    i = 1;
                }
                // Looks up the frame by name each update, so light_frame1 to light_frame19 must
                // exist as mipmaps.
                int frameRes = getResources().getIdentifier("light_frame" + i, "mipmap", pkgName);
                imageView.setImageResource(frameRes);
            }
        });
        mLightAnimator.setDuration(500);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a running animation are ignored.
                if (!mLightAnimator.isRunning()) {
                    boolean active = mCard.isLight();

                    // The state is flipped before the animation starts, and the end listener is
                    // chosen by the old state.
                    mCard.setLight(!active);

                    if (active) {
                        mLightAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                imageView.setImageResource(R.mipmap.light);
                                // The rebuild attaches a new animator and click listener, so end
                                // listeners do not pile up on a reused animator.
                                resetLightButton(imageView);
                            }
                        });
                    } else {
                        mLightAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                imageView.setImageResource(R.mipmap.light_frame19);
                                resetLightButton(imageView);
                            }
                        });
                    }

                    mLightAnimator.start();
                }


            }
        });

    }


    private void imageClick(int position,boolean topic) {
        // The topic flag picks which URL list the viewer receives; position indexes into that
        // list.
        IntentUtil.photoView(getContext(),topic?topicImages :images,position);
    }


    /**
     * ScrollView that reports each scroll change to a single optional listener, after ScrollView's
     * own handling.
     */
    public class ObservableScrollView extends ScrollView {
        private OnScrollListener onScrollListener = null;


        public ObservableScrollView(Context context) {
            super(context);
        }


        public ObservableScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }


        public ObservableScrollView(Context context, AttributeSet attrs,
                                    int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setOnScrollListener(OnScrollListener onScrollListener) {
            this.onScrollListener = onScrollListener;
        }

        @Override
        protected void onScrollChanged(int x, int y, int oldx, int oldy) {
            super.onScrollChanged(x, y, oldx, oldy);
            if (onScrollListener != null) {
                onScrollListener.onScroll(this, x, y, oldx, oldy);
            }

        }

    }

    public interface OnScrollListener {
        public void onScroll(ScrollView v, int x, int y, int oldx, int oldy);
    }

    /**
     * Delegates to the inner scroll view, which exists only after init has run on inflation.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        sv.setOnScrollListener(onScrollListener);
    }


}
