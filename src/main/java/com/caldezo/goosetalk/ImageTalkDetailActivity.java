/*
 * Fetches one image talk by id and renders it: loadDetail asks NetworkManager for the talk, stores
 * it in talk, then showDetail fills the title, image, card rows and action buttons from it. The
 * talk field is shared state. showDetail and the action handlers it installs all read it, so none
 * of them runs before the first successful load. Each reload runs showDetail again, which first
 * detaches the old listeners. Only then does it set the new state and attach new listeners, so
 * redrawing never fires a praise request or keeps stale handlers.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.ImageUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ShareUtil;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

/**
 * Shows one image talk, fetched by the id in the "id" intent extra, with its related cards and
 * praise, opinion, download and share actions. It reloads whenever a result with request code
 * EDIT_OPINION returns RESULT_OK.
 */
public class ImageTalkDetailActivity extends BaseActivity {

    private static final String TAG = "ImageTalkDetailActivity";

    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.container)
    CardView container;

    @BindView(R.id.card_group_container)
    LinearLayout cardGroupContainer;

    @BindView(R.id.card_group)
    LinearLayout cardGroup;

    @BindView(R.id.praise)
    CheckBox praise;

    @BindView(R.id.download)
    TextView download;

    @BindView(R.id.opinion)
    TextView opinion;

    @BindView(R.id.share)
    TextView share;

    /**
     * Read from the "id" extra in onCreate; a missing extra gives 0, which is still sent to the
     * server as the id.
     */
    private long talkId;
    /**
     * Null until the first successful load; each reload replaces it with the newly fetched object.
     */
    private ImageTalk talk;

    private void closePage() {
        finish();
    }

    private void loadDetail() {
        // Only success is handled here: the result replaces talk and the whole view is redrawn;
        // errors are left to BaseActivityRequestContext.
        NetworkManager.getInstance().getImageTalk(talkId, new BaseActivityRequestContext<ImageTalk>(this, Tip.no, Tip.snackbar, false) {
            @Override
            public void onSucc(ImageTalk data, ResponseData responseData) {
                super.onSucc(data, responseData);
                // the activity may already be gone when the response arrives
                if (mDestroyed) return;

                talk = data;
                showDetail();
            }
        });
    }

    private void showDetail() {
        titleBar.setTitle(talk.getTitle());
        // Cleared before each load so that, during a refresh, a tap on download does nothing until
        // the new bitmap is ready instead of saving the previous one.
        download.setOnClickListener(null);
        Glide.with(this).load(talk.getImage())
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        image.setImageBitmap(bitmap);
                        // The listener captures this exact bitmap, so saving stores the image
                        // currently shown rather than fetching it again.
                        download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageUtil.saveBitmap(ImageTalkDetailActivity.this, bitmap);
                            }
                        });
                    }
                });

        final List<Card> cards = talk.getCards();
        // A null or empty card list hides the whole card section instead of showing an empty
        // group.
        if (cards != null && cards.size() != 0) {
            cardGroup.setVisibility(View.VISIBLE);

            // Earlier rows are removed first so a refresh after an opinion edit does not append a
            // second copy of every card.
            cardGroupContainer.removeAllViews();
            for (final Card card : cards) {
                // Inflated with attachToRoot false, so the container's layout params apply, then
                // added explicitly; one row per card, in list order.
                View view = LayoutInflater.from(this).inflate(R.layout.item_imagetalk_card, cardGroupContainer, false);
                cardGroupContainer.addView(view);
                ImageView target = (ImageView) view.findViewById(R.id.targetimage);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView desc = (TextView) view.findViewById(R.id.desc);

                Glide.with(this).load(card.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                title.setText(card.getTitle());
                desc.setText(card.getSummary());

                // Each row's listener captures its own card, so a tap opens the detail of that
                // card.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.goCardDetail(ImageTalkDetailActivity.this, card, true);
                    }
                });
            }
        } else {
            cardGroup.setVisibility(View.GONE);
        }

        // Detached before setChecked so that showing the server's state does not count as a user
        // tap and send a collect request.
        praise.setOnCheckedChangeListener(null);
        // The count is shown only when non-zero: 0 gives just the praise label, 3 gives the label
        // followed by "(3)".
        praise.setText(getResources().getString(R.string.praise)
                + (talk.getCollectionCount() == 0 ? "" : "(" + talk.getCollectionCount() + ")"));
        praise.setChecked(talk.isCollected());
        praise.setEnabled(true);
        // Attached only after the checked state is set, so from here on only user taps trigger
        // requests.
        praise.setOnCheckedChangeListener(new PraiseListener());

        // Same label rule as praise: an opinion count of 0 shows no number.
        opinion.setText(getResources().getString(R.string.opinion)
                + (talk.getOpinionCount() == 0 ? "" : "(" + talk.getOpinionCount() + ")"));
        opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goOpinions(ImageTalkDetailActivity.this, talk);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.shareImageTalk(ImageTalkDetailActivity.this, talk);
            }
        });
    }

    /**
     * Re-fetches the talk and redraws everything, including the card rows and counts.
     */
    public void refresh() {
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code EDIT_OPINION with RESULT_OK reloads the talk. Any other result is only
        // passed to super.
        if (requestCode == IntentUtil.RequestCode.EDIT_OPINION
                && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the title bar's left button both just finish, with no result set.
        closePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagetalkdetail);

        talkId = getIntent().getLongExtra("id", 0);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        titleBar.setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closePage();
                    }
                });

        // Runs only after talkId and the views are ready; the screen stays empty until the
        // response arrives.
        loadDetail();
    }

    /**
     * Sends a collect request for every check change with the new state, updating the box first
     * and the server second.
     */
    private class PraiseListener implements CompoundButton.OnCheckedChangeListener {
        public PraiseListener() {}

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
            NetworkManager.getInstance().collect(talk.getId(), checked, new BaseActivityRequestContext<Void>(ImageTalkDetailActivity.this) {
                @Override
                public void onError(int code, ResponseData responseData) {
                    super.onError(code, responseData);

                    // revert the check state without triggering this listener again
                    praise.setOnCheckedChangeListener(null);
                    // This goes back to the state before the tap that failed, from the captured
                    // value, whatever taps came since.
                    praise.setChecked(!checked);
                    // A fresh listener is attached after the revert so later taps send requests
                    // again.
                    praise.setOnCheckedChangeListener(new PraiseListener());
                }

                @Override
                public void onSucc(Void data, ResponseData responseData) {
                    super.onSucc(data, responseData);
                    // The count is adjusted locally instead of reloading: with 4 praises, a
                    // successful check makes it 5 and the label reads "(5)"; unchecking returns to
                    // 4, and reaching 0 drops the parentheses.
                    talk.setCollectionCount(talk.getCollectionCount() + (checked ? 1 : -1));
                    praise.setText(getResources().getString(R.string.praise)
                            + (talk.getCollectionCount() == 0 ? "" : "(" + talk.getCollectionCount() + ")"));
                }
            });
        }
    }

}
