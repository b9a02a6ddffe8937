/*
 * Shows Goose images in a horizontal list framed by invisible spacer rows, through
 * BaseHorizontalRecyclerAdapter and a BaseHRecyclerView. Adapter positions run one ahead of item
 * indices, so row p shows items.get(p - 1) and reports p - 1 on tap. Each bind also scales the
 * row: the one matching the recycler view's current item stays at full size and all others shrink
 * to its scale.
 */
package com.caldezo.goosetalk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Goose;
import com.caldezo.goosetalk.view.BaseHRecyclerView;
import com.caldezo.goosetalk.view.GooseRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GooseAdapter extends BaseHorizontalRecyclerAdapter<Goose> {

    public GooseAdapter(Context context, BaseHRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GooseViewHolder gooseHolder = (GooseViewHolder) holder;
        final View itemView = gooseHolder.itemView;
        // Reset on every bind, since holders are reused across rows.
        gooseHolder.progressBar.setVisibility(View.GONE);
        gooseHolder.content.setVisibility(View.GONE);
        // Only type 1 rows hold a goose; spacer rows skip loading and get no click listener.
        if (getItemViewType(position) == 1){
            Goose item = items.get(position - 1);
            Glide.with(context).load(item.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(gooseHolder.image);
            gooseHolder.progressBar.setVisibility(View.GONE);
            if (onItemClickListener != null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view, position - 1);
                    }
                });
            }
        }
        // getCurrentItemPosition is compared in item indices, hence position - 1; with current
        // item 2, row 3 is drawn at scale 1 and row 4 at recyclerView.scale.
        if (recyclerView.getCurrentItemPosition() != position - 1) {
            gooseHolder.itemView.setScaleX(recyclerView.scale);
            gooseHolder.itemView.setScaleY(recyclerView.scale);
        } else {
            gooseHolder.itemView.setScaleX(1);
            gooseHolder.itemView.setScaleY(1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_goose, parent, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // view types 0 and 2 are invisible spacer items
        if (viewType == 0 || viewType == 2) {
            params.width = GooseRecyclerView.SIDE_MARGIN;
            // INVISIBLE keeps the spacer's SIDE_MARGIN width in the layout, where GONE would not.
            view.setVisibility(View.INVISIBLE);
        } else {
            params.width = GooseRecyclerView.ITEM_WIDTH;
            params.height = GooseRecyclerView.ITEM_HEIGHT;
            // Goose rows get GooseRecyclerView's fixed size, no side margins and ITEM_SPACING
            // above.
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = GooseRecyclerView.ITEM_SPACING;

        }
        return new GooseViewHolder(view);
    }

    public class GooseViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.goose_group)
        FrameLayout gooseGroup;

        public GooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
