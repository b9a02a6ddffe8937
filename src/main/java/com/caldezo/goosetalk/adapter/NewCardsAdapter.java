/*
 * Feeds the horizontal CardRecyclerView of the newest tab, with every position derived from the
 * list size. onLoadMoreError and noMoreData set two flags and rebind only the footer, whose bind
 * chooses between retry text, no-more text and progress from them. Item sizes, margins and the
 * shrink scale come from CardRecyclerView constants, and the full-size item follows the recycler
 * view's current position.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.view.CardRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The cards of the newest tab, side by side. Position 0 is an empty slot so the first card can sit
 * in the middle, then one slot per card, then a card-sized footer (loading, retry or no more),
 * then another empty slot so the footer can sit in the middle too.
 */
public class NewCardsAdapter extends BaseRecyclerViewAdapter<Card> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_CARD = 1;
    private static final int TYPE_LOADMORE = 2;

    private CardRecyclerView mRecyclerView;
    /**
     * Checked before mNoMore in the footer bind, so an error shows retry even when no more data
     * was flagged.
     */
    private boolean mLoadError = false;
    private boolean mNoMore = false;
    /**
     * May be null; a retry tap then only resets the footer.
     */
    private OnErrorClickListener mErrorClickListener;

    public NewCardsAdapter(CardRecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.mRecyclerView = recyclerView;
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        this.mErrorClickListener = listener;
    }

    /**
     * The footer shows the retry text until the next noMoreData call or a tap on it.
     */
    public void onLoadMoreError() {
        mLoadError = true;
        // The footer sits at size plus 1: with 5 cards, positions 0 and 7 are empty, 1 to 5 are
        // cards, and 6 is the footer.
        notifyItemChanged(mData.size() + 1);
    }

    public void noMoreData(boolean noMore) {
        // Clearing the error flag here lets a finished load replace the retry text with progress
        // or the no-more text.
        mLoadError = false;
        mNoMore = noMore;
        notifyItemChanged(mData.size() + 1);
    }

    @Override
    public int getItemCount() {
        // Two empty slots and the footer add 3, so an empty list still has 3 items: empty, footer,
        // empty.
        return mData.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return TYPE_EMPTY;
        }
        if (position == getItemCount() - 2) {
            return TYPE_LOADMORE;
        }
        return TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // Empty slots are plain views with no content, sized only by EMPTY_WIDTH and
            // CARD_HEIGHT; the anonymous subclass is needed because ViewHolder is abstract.
            View view = new View(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(CardRecyclerView.EMPTY_WIDTH, CardRecyclerView.CARD_HEIGHT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = mInflater.inflate(viewType == TYPE_CARD ? R.layout.item_newcard : R.layout.item_newcard_loadmore, parent, false);
        // Cards and the footer share one size and the same margins, so the footer lines up like
        // another card.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(CardRecyclerView.CARD_WIDTH, CardRecyclerView.CARD_HEIGHT);
        params.leftMargin = CardRecyclerView.CARD_MARGINH;
        params.rightMargin = CardRecyclerView.CARD_MARGINH;
        params.topMargin = CardRecyclerView.CARD_MARGIN_TOP;
        view.setLayoutParams(params);
        if (viewType == TYPE_CARD) {
            return new CardHolder(view);
        }
        return new LoadMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The card in the middle is full size and the others are shrunk; scrolling then moves the
        // sizes in between.
        float scale = position == mRecyclerView.getCurrentItemPosition() + 1 ? 1 : CardRecyclerView.SCALE;
        holder.itemView.setScaleX(scale);
        holder.itemView.setScaleY(scale);
        if (holder instanceof CardHolder) {
            CardHolder cardHolder = (CardHolder) holder;
            // Subtract the leading empty slot: adapter position 1 shows mData item 0.
            Card card = mData.get(position - 1);
            cardHolder.image.setImageDrawable(null);
            Glide.with(mContext).load(card.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(cardHolder.image);
        } else if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            // Remove any retry listener left from an earlier bind, so the progress and no-more
            // states ignore taps.
            loadMoreHolder.itemView.setOnClickListener(null);
            if (mLoadError) {
                loadMoreHolder.progress.setVisibility(View.GONE);
                loadMoreHolder.text.setVisibility(View.VISIBLE);
                loadMoreHolder.text.setText(R.string.error_retry);
                loadMoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset the flag and rebind the footer to show progress before asking the
                        // listener to load again.
                        mLoadError = false;
                        notifyItemChanged(position);
                        if (mErrorClickListener != null) {
                            mErrorClickListener.onRetry(v, position);
                        }
                    }
                });
            } else if (mNoMore) {
                loadMoreHolder.progress.setVisibility(View.GONE);
                loadMoreHolder.text.setVisibility(View.VISIBLE);
                loadMoreHolder.text.setText(R.string.nomoredata);
            } else {
                loadMoreHolder.progress.setVisibility(View.VISIBLE);
                loadMoreHolder.text.setVisibility(View.GONE);
            }
        }
    }

    public class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;

        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loadmore_progressbar)
        ProgressBar progress;
        @BindView(R.id.loadmore_text)
        TextView text;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
