/*
 * Lists geese as image cards. Each row reuses the item_wallet layout with its egg section hidden,
 * and Glide loads the goose's image URL into the card image. Row taps are passed to the item click
 * listener together with the position the row had when it was bound.
 */
package com.caldezo.goosetalk.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Goose;
import com.bumptech.glide.Glide;

public class SelectGooseAdapter extends BaseRecyclerViewAdapter<Goose> {
    public SelectGooseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is attached only when one is set; the position is captured at bind time.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }

        SpeCardHolder speCardHolder = (SpeCardHolder) holder;
        // Only the card image is bound; the egg views stay hidden from holder construction.
        Glide.with(mContext).load(getData().get(position).getImageUrl()).into(speCardHolder.cardImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same item_wallet layout that SpeCardAdapter uses, so the holder declares egg
        // views it never fills.
        View view = mInflater.inflate(R.layout.item_wallet, parent, false);
        return new SpeCardHolder(view);
    }

    public class SpeCardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.egg)
        ImageView egg;
        @BindView(R.id.get_all_egg)
        TextView getAllEgg;
        @BindView(R.id.egg_group)
        LinearLayout eggGroup;
        @BindView(R.id.card_image)
        ImageView cardImage;
        @BindView(R.id.container)
        CardView container;
        @BindView(R.id.card_group)
        FrameLayout cardGroup;

        public SpeCardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The egg section is hidden once per holder; binding never shows it again.
            eggGroup.setVisibility(View.GONE);
        }
    }
}
