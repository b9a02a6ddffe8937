/*
 * Lists Egg items in rows inflated from the item_wallet layout, showing only the icon that each
 * egg's type names. Tapping a row reports its position to the inherited onItemClickListener;
 * items, context and inflater also come from BaseRecyclerAdapter.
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
import com.caldezo.goosetalk.bean.Egg;

public class EggAdapter extends BaseRecyclerAdapter<Egg> {

    public EggAdapter(Context context){
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is checked when the row is bound, so one set later reaches only rows bound
        // after it; the position is captured at that same time.
        if (onItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
        }
        Egg egg = getItems().get(position);
        EggHolder eggHolder = (EggHolder) holder;
        eggHolder.egg.setImageResource(egg.getType().getIconRes());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wallet, parent, false);
        return new EggHolder(view);
    }

    public class EggHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.card_group)
        FrameLayout cardGroup;
        @BindView(R.id.egg)
        ImageView egg;
        @BindView(R.id.card_image)
        ImageView cardImage;
        @BindView(R.id.container)
        CardView container;
        @BindView(R.id.get_all_egg)
        TextView getAllEgg;
        @BindView(R.id.egg_group)
        LinearLayout eggGroup;

        public EggHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Hides the card container in every row as soon as the holder is built;
            // onBindViewHolder never shows it again.
            container.setVisibility(View.GONE);
        }
    }
}
