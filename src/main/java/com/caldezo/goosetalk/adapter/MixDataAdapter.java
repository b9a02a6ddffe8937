/*
 * Shows a mixed list of cards, topics and opinions below an optional header. getItemViewType turns
 * each item's type into one of three view types, onCreateViewHolderInHeadAdapter turns that into a
 * holder class, and onBindViewHolderInHeadAdapter picks its branch by holder class, so the three
 * must stay in step. Card rows borrow CardAdapter's holder and layout. Taps start pages through
 * the activity passed in, not through the adapter's context.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.MixData;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.RoundTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Collections and opinion lists: a card row opens the card, a topic row opens the topic, and an
 * opinion row shows the opinion and opens the card or topic it is about.
 */
public class MixDataAdapter extends BaseHeaderRecyclerViewAdapter<MixData> {

    /**
     * These must differ from each other, since onCreateViewHolderInHeadAdapter switches on them to
     * pick a holder.
     */
    private static final int TYPE_CARD = 10;
    private static final int TYPE_TOPIC = 11;
    private static final int TYPE_OPINION = 12;

    /**
     * Used as the starting context for every tap's navigation.
     */
    private BaseActivity activity;

    public MixDataAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void processNoMoreView(View view) {
    }

    private MixData getItem(int position) {
        // With a header at position 0, position 4 reads data item 3.
        return getData().get(getHeaderView() == null ? position : position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions the base class classifies as anything but TYPE_NORMAL keep that type, and
        // getItem is not called for them.
        int type = super.getItemViewType(position);
        if (type != TYPE_NORMAL) {
            return type;
        }
        switch (getItem(position).getType()) {
            case card:
                return TYPE_CARD;
            case topic:
                return TYPE_TOPIC;
            // Every item type other than card and topic is shown as an opinion row, whose bind
            // reads getMixOpinion.
            default:
                return TYPE_OPINION;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CARD:
                return new CardAdapter.CardHolder(mInflater.inflate(R.layout.item_card, parent, false));
            case TYPE_TOPIC:
                return new TopicHolder(mInflater.inflate(R.layout.item_topic, parent, false));
            default:
                // This default also matches TYPE_OPINION, so any view type not listed gets an
                // opinion row.
                return new OpinionHolder(mInflater.inflate(R.layout.item_mix_opinion, parent, false));
        }
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, int position) {
        MixData mixData = getItem(position);
        // The branch follows the holder's class, which onCreateViewHolderInHeadAdapter chose from
        // the view type, so each branch reads the matching getMix method.
        if (holder instanceof CardAdapter.CardHolder) {
            final Card card = mixData.getMixCard();
            CardAdapter.CardHolder cardHolder = (CardAdapter.CardHolder) holder;
            // Clear the recycled picture first so the old image does not show while Glide loads
            // the new one.
            cardHolder.image.setImageDrawable(null);
            Glide.with(mContext).load(card.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(cardHolder.image);
            cardHolder.title.setText(card.getTitle());
            cardHolder.summary.setText(card.getSummary());
            // The collected card carries no publish time.
            cardHolder.time.setVisibility(View.GONE);
            cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card taps pass true as the third argument, the same as CardAdapter does.
                    IntentUtil.goCardDetail(activity, card, true);
                }
            });
        } else if (holder instanceof TopicHolder) {
            final Topic topic = mixData.getMixTopic();
            TopicHolder topicHolder = (TopicHolder) holder;
            topicHolder.image.setImageDrawable(null);
            Glide.with(mContext).load(topic.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(topicHolder.image);
            topicHolder.title.setText(topic.getTitle());
            // The count fills the placeholder in the topic_cardcount resource, so that string must
            // take one argument.
            topicHolder.count.setText(mContext.getString(R.string.topic_cardcount, topic.getCardCount()));
            topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goTopicDetail(activity, topic);
                }
            });
        } else {
            final Opinion opinion = mixData.getMixOpinion();
            OpinionHolder opinionHolder = (OpinionHolder) holder;
            opinionHolder.image.setImageDrawable(null);
            // asBitmap makes Glide deliver a Bitmap, the kind of resource RoundTarget is given in
            // place of the plain ImageView.
            Glide.with(mContext).load(opinion.getUser().getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(opinionHolder.image));
            opinionHolder.user.setText(opinion.getUser().getNickname());
            opinionHolder.time.setText(DateUtil.getTime(opinion.getCreateTime()));
            opinionHolder.content.setText(opinion.getContent());
            // The line under the text names what the opinion is about.
            if (opinion.getCard() != null) {
                opinionHolder.source.setText(opinion.getCard().getTitle());
            } else if (opinion.getTopic() != null) {
                opinionHolder.source.setText(opinion.getTopic().getTitle());
            } else {
                // Set to empty rather than left untouched, so a recycled row does not keep an
                // earlier opinion's title.
                opinionHolder.source.setText("");
            }
            opinionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card takes priority over a topic, matching the source line; with neither,
                    // the tap does nothing.
                    if (opinion.getCard() != null) {
                        IntentUtil.goCardDetail(activity, opinion.getCard(), true);
                    } else if (opinion.getTopic() != null) {
                        IntentUtil.goTopicDetail(activity, opinion.getTopic());
                    }
                }
            });
        }
    }

    public class TopicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.count)
        TextView count;

        public TopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class OpinionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.user)
        TextView user;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.source)
        TextView source;

        public OpinionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
