/*
 * Presents a data list in a RecyclerView with an optional header row at position 0 and a load-more
 * footer that is always the last row, leaving the rows between to subclasses through the abstract
 * create and bind hooks, whose positions still count the header. When the RecyclerView already has
 * a LinearLayoutManager, a scroll listener moves the footer from normal to loading and calls the
 * LoadMoreDataListener once the end is near. Callers then report the result with setLoadMoreState,
 * and the rebound footer shows a spinner, a retry text whose click reloads, or a no-more text
 * after processNoMoreView.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldezo.goosetalk.R;

public abstract class BaseHeaderRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    /**
     * getItemViewType returns only these three values, so onCreateViewHolderInHeadAdapter receives
     * TYPE_NORMAL unless a subclass overrides getItemViewType.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LOADMORE = 2;
    /**
     * The footer binding has no case for hide, so the footer row stays in the list with its text,
     * progress bar and extra view all gone; normal and loading look alike.
     */
    public enum LoadMoreState {
        hide,
        normal,
        loading,
        error,
        nomore
    }
    private View mHeaderView;
    private View mLoadMoreView;
    /**
     * Starting at hide keeps the scroll listener from requesting data until a caller sets normal.
     */
    private LoadMoreState mLoadMoreState = LoadMoreState.hide;
    private int lastVisibleItemPosition , totalItemCount;
    private int visibleThreshold = 1; //加载更多的阈值，即余下多少条时开始加载更多项

    protected RecyclerView mRecyclerView;

    public void setHeaderView(View headerView) {
        boolean hadHeader = mHeaderView != null;
        this.mHeaderView = headerView;
        // The header sits in front of every row: a new one is announced as an insert at position
        // 0, a cleared one as a removal and a replaced one as a change.
        if (!hadHeader && headerView != null) {
            notifyItemInserted(0);
        } else if (hadHeader && headerView == null) {
            notifyItemRemoved(0);
        } else if (hadHeader) {
            notifyItemChanged(0);
        }
    }

    /**
     * notifyDataSetChanged rebinds every data row too, not only the footer.
     */
    public void setLoadMoreState(LoadMoreState loadMoreState) {
        this.mLoadMoreState = loadMoreState;
        notifyDataSetChanged();
    }

    public LoadMoreState getLoadMoreState() {
        return mLoadMoreState;
    }


    public View getHeaderView() {
        return mHeaderView;
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    /**
     * The listener is added only when a LinearLayoutManager is set before construction; otherwise
     * nothing here calls loadMoreData except the retry click. The manager is captured here, so a
     * later replacement is not seen.
     */
    public BaseHeaderRecyclerViewAdapter(RecyclerView recyclerView){
        super(recyclerView.getContext());
        this.mRecyclerView = recyclerView;
        if( mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // 最后可见条目的index
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with no header, 20 data rows and a threshold of 1, the count is 21,
                    // so loading starts once the last visible position reaches 20, which is the
                    // footer itself.
                    if ( mLoadMoreState == LoadMoreState.normal && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        // Switching to loading blocks further triggers until setLoadMoreState is
                        // called again. It is set before the listener runs, so a state the
                        // listener sets at once stands. The state is set without notifying, so
                        // the footer is not rebound here.
                        mLoadMoreState = LoadMoreState.loading;
                        if(mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with a header and no data, position 0 is the header and
        // 1 the footer; without a header, an empty list leaves only the footer at 0.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_LOADMORE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer and one more for the header; 5 data items with a header
        // give 7 rows.
        return mHeaderView == null ? mData.size() + 1 : mData.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // ViewHolder is abstract, hence the anonymous subclasses here and for the footer.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new RecyclerView.ViewHolder(mHeaderView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return holder;
        }

        if (viewType == TYPE_LOADMORE) {
            View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.item_loadmore, parent, false);
            holder = new RecyclerView.ViewHolder(loadMoreView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return holder;
        }

        holder = onCreateViewHolderInHeadAdapter(parent , viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header is the caller's ready-made view, so there is nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        if (getItemViewType(position) == TYPE_LOADMORE) {
            TextView loadMoreText;
            ProgressBar loadMoreProgress;
            View loadMoreExt;
            mLoadMoreView = viewHolder.itemView;
            loadMoreText = (TextView) mLoadMoreView.findViewById(R.id.loadmore_text);
            loadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.loadmore_progressbar);
            loadMoreExt = mLoadMoreView.findViewById(R.id.loadmore_ext);
            // A recycled footer may carry the previous state's click listener and visibility, so
            // everything is cleared before the current state's views are shown.
            mLoadMoreView.setOnClickListener(null);
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            loadMoreExt.setVisibility(View.GONE);
            switch (mLoadMoreState) {
                case normal:
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    break;
                case loading:
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    break;
                case error:
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText(R.string.error_retry);
                    mLoadMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mMoreDataListener != null){
                                // Retry works only when a listener is set; otherwise the click
                                // does nothing. The state goes to loading before the reload is
                                // requested, so scrolling cannot ask for the same page again.
                                setLoadMoreState(LoadMoreState.loading);
                                mMoreDataListener.loadMoreData();
                            }
                        }
                    });
                    break;
                case nomore:
                    // The hook runs before the text is set, so its own changes to the text's
                    // visibility and content are overwritten.
                    processNoMoreView(mLoadMoreView);
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText(R.string.nomoredata);
                    break;
            }
            return;
        }
        // Positions still count the header, so with a header the data index is position - 1.
        onBindViewHolderInHeadAdapter(viewHolder , position);
    }

    public abstract void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder viewHolder, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType);

    /**
     * Called each time the footer binds in the nomore state, with the footer view.
     */
    public abstract void processNoMoreView(View view);

    /**
     * With no listener the scroll trigger still switches to loading, leaving the footer there
     * until setLoadMoreState is called.
     */
    private LoadMoreDataListener mMoreDataListener;

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    /**
     * 加载更多数据监听器
     */
    public interface LoadMoreDataListener {
        void loadMoreData();
    }


}
