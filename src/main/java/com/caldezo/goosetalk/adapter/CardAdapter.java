/*
 * Lists cards in rows below an optional header. onCreateViewHolderInHeadAdapter inflates a row,
 * and onBindViewHolderInHeadAdapter maps the position to a data index, clears and reloads the
 * image, sets the texts, and attaches a tap that opens that card. FootmarkAdapter and
 * MixDataAdapter reuse this row holder, so its fields serve all three.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Card rows: image, title, summary, and the publish time with the type. A row opens its card as
 * the start of a new reading path.
 */
public class CardAdapter extends BaseHeaderRecyclerViewAdapter<Card> {

    public CardAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void processNoMoreView(View view) {
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, int position) {
        // When a header view is set it takes position 0, so row 3 shows data item 2.
        final Card card = getData().get(getHeaderView() == null ? position : position - 1);
        CardHolder cardHolder = (CardHolder) holder;

        // The recycled row's old picture is cleared first so it does not show while Glide loads
        // the new one; DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        cardHolder.image.setImageDrawable(null);
        Glide.with(mContext).load(card.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(cardHolder.image);
        cardHolder.title.setText(card.getTitle());
        cardHolder.summary.setText(card.getSummary());
        String time = DateUtil.getPublishTime(card.getPubTime());
        // With an empty or null type the label is the publish time alone; otherwise two spaces and
        // the type follow, so if the time reads "3 days ago" and the type is "News" the label is
        // "3 days ago  News".
        if (!TextUtils.isEmpty(card.getType())) {
            time += "  " + card.getType();
        }
        cardHolder.time.setText(time);
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goCardDetail(mContext, card, true);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_card, parent, false);
        return new CardHolder(view);
    }

    /**
     * Static, so MixDataAdapter can create it with new CardAdapter.CardHolder(...) without a
     * CardAdapter instance.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.summary)
        TextView summary;
        @BindView(R.id.time)
        TextView time;

        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
