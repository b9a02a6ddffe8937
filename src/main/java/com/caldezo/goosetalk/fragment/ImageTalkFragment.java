/*
 * Shows a paged list of image talks in a RecyclerView inside a SwipeRefreshLayout. onCreateView
 * wires the adapter and listeners and starts loading page 0; pull-to-refresh also requests page 0,
 * while the adapter's load-more callback requests mPage. Every response runs through loadData's
 * callback, which replaces or appends rows, advances mPage and sets the footer state, and both
 * callbacks stop early once mDestroyed is set.
 */
package com.caldezo.goosetalk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseFragmentRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Image talks, a page at a time, with pull-to-refresh and load-more; a row opens the image talk.
 */
public class ImageTalkFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView list;
    private ImageTalkAdapter mAdapter;
    /**
     * Next page to request.
     */
    private int mPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the root's layout parameters are dropped; the
        // activity_mixdata_list layout must contain title_bar, SwipeRefreshLayout and list for the
        // binding to succeed.
        View view = inflater.inflate(R.layout.activity_mixdata_list, null);
        ButterKnife.bind(this, view);
        titleBar.setTitle(R.string.imagetalk);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ImageTalkAdapter(list);
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes getData() directly, so it must be the adapter position of a
                // data row.
                IntentUtil.goImageTalkDetail(getContext(), mAdapter.getData().get(position).getId());
            }
        });
        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Requests the page after the last one that loaded successfully, so a failed
                // load-more retries the same page.
                loadData(mPage);
            }
        });
        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 0; mPage only changes when that response arrives.
                loadData(0);
            }
        });
        SwipeRefreshLayout.setRefreshing(true);
        loadData(0);
        return view;
    }

    private void loadData(final int page) {
        NetworkManager.getInstance().pictureList(page,
                new BaseFragmentRequestContext<PageResult<ImageTalk>>(this, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, false) {
                    @Override
                    public void onSucc(PageResult<ImageTalk> obj, ResponseData response) {
                        super.onSucc(obj, response);
                        // The request can finish after the fragment is destroyed; its views and
                        // adapter are then left alone.
                        if (mDestroyed) {
                            return;
                        }
                        SwipeRefreshLayout.setRefreshing(false);
                        // Chooses by the page the server reports: page 0 replaces all rows, so a
                        // refresh drops earlier pages, and any other page appends.
                        if (obj.getPage() == 0) {
                            mAdapter.setData(obj.getList());
                        } else {
                            mAdapter.appendData(obj.getList());
                        }
                        // Based on the requested page, not mPage: a load-more of page 2 sets mPage
                        // to 3, and a refresh sets it back to 1.
                        mPage = page + 1;
                        // hasMore picks the footer state: true keeps it normal, false marks it
                        // nomore.
                        mAdapter.setLoadMoreState(obj.isHasMore() ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal
                                : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, ResponseData response) {
                        super.onError(errorCode, response);
                        if (mDestroyed) {
                            return;
                        }
                        // Keeps nomore once reached, so a failed refresh at the end of the list
                        // does not put the footer into error.
                        if (mAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                            mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                        }
                        SwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * One row per image talk: its image with the title below.
     */
    private static class ImageTalkAdapter extends BaseHeaderRecyclerViewAdapter<ImageTalk> {

        ImageTalkAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row gets RecyclerView layout
            // parameters and the RecyclerView adds it itself.
            View view = mInflater.inflate(R.layout.item_imagetalk, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolderInHeadAdapter(final RecyclerView.ViewHolder viewHolder, int position) {
            ImageTalk talk = mData.get(position);
            ImageView image = (ImageView) viewHolder.itemView.findViewById(R.id.image);
            TextView title = (TextView) viewHolder.itemView.findViewById(R.id.title);
            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk.
            Glide.with(mContext).load(talk.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            title.setText(talk.getTitle());
            // A new listener on each bind replaces the previous one; it reads getAdapterPosition
            // at click time because the bound position can be stale after rows change.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void processNoMoreView(View view) {
        }
    }
}
