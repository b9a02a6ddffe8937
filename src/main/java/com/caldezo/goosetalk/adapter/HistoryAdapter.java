/*
 * Lists reading paths below an optional header. onCreateViewHolderInHeadAdapter inflates the
 * history row, and onBindViewHolderInHeadAdapter maps the position to a path, shows its start node
 * and read time, and wires the tap. The tap writes the shared static History.CURRENT_HISTORY
 * before starting the card page, so that write must come before the navigation call.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.History;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Reading paths, one row per start card with its image, title and last read time. A row makes its
 * path the current one and opens the start card in history mode.
 */
public class HistoryAdapter extends BaseHeaderRecyclerViewAdapter<History> {

    public HistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void processNoMoreView(View view) {
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, int position) {
        // A set header occupies position 0, so each data index is one less than its position.
        final History history = getData().get(getHeaderView() == null ? position : position - 1);
        HistoryHolder historyHolder = (HistoryHolder) holder;
        History.Node start = history.getStartNode();

        // Clear the recycled picture so an earlier path's image is not shown while the start
        // node's image loads.
        historyHolder.image.setImageDrawable(null);
        Glide.with(mContext).load(start.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(historyHolder.image);
        historyHolder.title.setText(start.getTitle());
        // The row shows when the path was last read, not a card's publish time.
        historyHolder.time.setText(DateUtil.getTime(history.getReadTime()));
        historyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card page shows CURRENT_HISTORY as its reading path.
                History.CURRENT_HISTORY = history;
                // Only the start node's id is passed; the rest of the path travels through the
                // static field set above.
                IntentUtil.goCardDetailFromHistory(mContext, history.getStartNode().getId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_history, parent, false);
        return new HistoryHolder(view);
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.time)
        TextView time;

        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
