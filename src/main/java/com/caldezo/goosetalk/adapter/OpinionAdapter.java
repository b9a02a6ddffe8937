/*
 * Binds a list of Opinion objects, below an optional header, into rows made from item_opinion, and
 * sends like and unlike requests from each row's check box. BaseHeaderRecyclerViewAdapter calls
 * onCreateViewHolderInHeadAdapter to inflate a row and onBindViewHolderInHeadAdapter to fill it.
 * When a header is set, the bind step shifts the position by one. Each bind gives the check box a
 * new PraiseChangeListener that holds the opinion and the holder. Its request callbacks update the
 * Opinion object itself, and they touch the row only while the check box's tag still names that
 * opinion. The like target is read from mIsCardOpinion when a request is sent, so setIsCardOpinion
 * applies to the next toggle without a rebind.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.RoundTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Opinions on a card or a topic, below a header. A row shows the user with its medal, the time,
 * the text and the like toggle; the user opens its space and a tap on the row goes to the item
 * click listener (the screens reply there).
 */
public class OpinionAdapter extends BaseHeaderRecyclerViewAdapter<Opinion> {

    /**
     * Passed as the request context for like calls. Its mDestroyed flag is checked before any
     * callback touches the opinion or the row.
     */
    private BaseActivity activity;
    /**
     * Defaults to true, so likes go to the card target until setIsCardOpinion(false) is called.
     */
    private boolean mIsCardOpinion = true;

    public OpinionAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    /**
     * Opinions on a card like through the card target, the others through the topic target.
     */
    public void setIsCardOpinion(boolean isCardOpinion) {
        this.mIsCardOpinion = isCardOpinion;
    }

    /**
     * The card these opinions are about; the rows show nothing of it.
     */
    public void setCard(Card card) {
    }

    /**
     * Leaves the view it is given unchanged.
     */
    @Override
    public void processNoMoreView(View view) {
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, int position) {
        // With a header, adapter position 1 is the first opinion.
        final int index = getHeaderView() == null ? position : position - 1;
        // The opinion and the index are final, so the click listeners below capture the values of
        // this bind, not of later ones.
        final Opinion opinion = getData().get(index);
        OpinionHolder opinionHolder = (OpinionHolder) holder;

        // The image is cleared first so a recycled row never shows the previous opinion's avatar
        // while the new one loads. The loaded bitmap goes to a RoundTarget that wraps the image
        // view.
        opinionHolder.image.setImageDrawable(null);
        Glide.with(mContext).load(opinion.getUser().getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(opinionHolder.image));
        opinionHolder.user.setText(opinion.getUser().getNickname());
        // The avatar and the user group share this one listener, so both open the same user's
        // space.
        View.OnClickListener userListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goUserSpace(mContext, opinion.getUser().getId());
            }
        };
        opinionHolder.image.setOnClickListener(userListener);
        opinionHolder.userGroup.setOnClickListener(userListener);
        // The icon is cleared on every bind so a user without a title doesn't keep the medal of
        // the opinion this row showed before. The else branch resets the text for the same reason.
        opinionHolder.medalIcon.setImageDrawable(null);
        if (opinion.getUser().getTitle() != null) {
            opinionHolder.medalText.setText(opinion.getUser().getTitle().getName());
            Glide.with(mContext).load(opinion.getUser().getTitle().getIcon()).into(opinionHolder.medalIcon);
        } else {
            opinionHolder.medalText.setText("");
        }
        opinionHolder.time.setText(DateUtil.getTime(opinion.getCreateTime()));
        opinionHolder.content.setText(opinion.getContent());

        // The listener passes the data index, not the adapter position, so with a header the first
        // opinion reports 0. When mItemClickListener is null, a tap does nothing.
        opinionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, index);
                }
            }
        });

        // The listener is detached while the stored state is shown, so binding sends no request.
        opinionHolder.praise.setOnCheckedChangeListener(null);
        opinionHolder.praise.setChecked(opinion.isLiked());
        // The check box's label is the like count, turned into text by string concatenation.
        opinionHolder.praise.setText("" + opinion.getLikeCount());
        // The tag records which opinion the row shows now. The request callbacks compare against
        // it to tell whether the row was rebound to another opinion while a request was in flight.
        opinionHolder.praise.setTag(opinion);
        // The listener is attached last, after setChecked, so only a user's tap reaches it.
        opinionHolder.praise.setOnCheckedChangeListener(new PraiseChangeListener(opinion, opinionHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_opinion, parent, false);
        return new OpinionHolder(view);
    }

    public class OpinionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.user)
        TextView user;
        @BindView(R.id.user_group)
        View userGroup;
        @BindView(R.id.medal_icon)
        ImageView medalIcon;
        @BindView(R.id.medal_text)
        TextView medalText;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.praise)
        CheckBox praise;

        public OpinionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The toggle flips at once; the server's answer then moves the count, or flips it back.
     */
    private class PraiseChangeListener implements CompoundButton.OnCheckedChangeListener {

        private Opinion opinion;
        private OpinionHolder holder;

        public PraiseChangeListener(Opinion opinion, OpinionHolder holder) {
            this.opinion = opinion;
            this.holder = holder;
        }

        /**
         * Runs on every user toggle; check is the new state. A checked box sends a like and an
         * unchecked one sends an unlike. The opinion keeps its old liked value until the server
         * answers.
         */
        @Override
        public void onCheckedChanged(CompoundButton button, final boolean check) {
            NetworkManager.Params.OpinionTarget target = mIsCardOpinion ? NetworkManager.Params.OpinionTarget.card : NetworkManager.Params.OpinionTarget.topic;
            // Each callback calls super first, so the base context handles the response before
            // this code touches the opinion or the row.
            NetworkManager.getInstance().likeOpinion(opinion.getId(), check, target, new BaseActivityRequestContext<Void>(activity, BaseActivity.Tip.no, BaseActivity.Tip.snackbar) {
                @Override
                public void onSucc(Void result, ResponseData data) {
                    super.onSucc(result, data);
                    // Once the activity is destroyed, the callback returns without changing the
                    // opinion or the views.
                    if (activity.mDestroyed) {
                        return;
                    }
                    opinion.setLiked(check);
                    // The count moves by one from the stored value. For example, an opinion with 7
                    // likes becomes 8 after a like succeeds and 6 after an unlike succeeds.
                    opinion.setLikeCount(opinion.getLikeCount() + (check ? 1 : -1));
                    // The row may show another opinion by now; then only the opinion changes.
                    if (opinion == holder.praise.getTag()) {
                        holder.praise.setText("" + opinion.getLikeCount());
                    }
                }

                @Override
                public void onError(int errorCode, ResponseData data) {
                    super.onError(errorCode, data);
                    if (activity.mDestroyed) {
                        return;
                    }
                    // Only a row still showing this opinion is flipped back. A row that was
                    // rebound already shows its own opinion's stored state.
                    if (opinion == holder.praise.getTag()) {
                        // The listener is removed around setChecked so restoring the old state
                        // sends no second request. The same listener is then put back.
                        holder.praise.setOnCheckedChangeListener(null);
                        holder.praise.setChecked(!check);
                        holder.praise.setOnCheckedChangeListener(PraiseChangeListener.this);
                    }
                }
            });
        }
    }
}
