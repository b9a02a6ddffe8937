/*
 * Shows a paged list of topics with pull-to-refresh and load-more. onCreateView binds the views
 * and wires the adapter's load-more and item-click callbacks and the refresh listener. It then
 * starts the first load. Every load goes through loadData, whose callbacks either replace or
 * append the adapter's data, then update mPage, mHasMore and the adapter's footer state. mPage
 * holds the next page to request, so load-more asks for mPage while a refresh always asks for page
 * 0.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.TopicAdapter;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.network.BaseFragmentRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.Titlebar;

public class TopicFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.list)
    RecyclerView list;

    private TopicAdapter mTopicAdapter;
    /**
     * Next page index to request. It is set to one past the page that last loaded successfully, so
     * after page 0 arrives it is 1.
     */
    private int mPage = 0;
    /**
     * Mirrors the has-more flag of the latest successful page and picks the footer state.
     */
    private boolean mHasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, null);
        // Binding must happen before any bound field such as titleBar is touched.
        ButterKnife.bind(this, view);

        titleBar.setTitle(R.string.topic);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopicAdapter = new TopicAdapter(list);
        // The adapter calls this when the list needs more; it requests mPage, the page after the
        // last one loaded.
        mTopicAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                loadData(mPage);
            }
        });
        list.setAdapter(mTopicAdapter);
        mTopicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View ivew, int position) {
                // position indexes the adapter's data list directly, which holds the Topic items
                // shown.
                Topic topic = (Topic) mTopicAdapter.getData().get(position);
                IntentUtil.goTopicDetail(getContext(), topic);
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // Shows the spinner for the first load, since doRefresh alone does not turn it on; the
        // success and error callbacks turn it off.
        swiperefreshlayout.setRefreshing(true);
        doRefresh();

        return view;
    }

    /**
     * 下拉刷新
     */
    private void doRefresh() {
        loadData(0);
    }

    private void loadData(final int page) {
        // Tip no on success shows nothing, errors show a snackbar, and no loading dialog is
        // opened. page is final so the callbacks can compute the next mPage from it.
        NetworkManager.getInstance().topicList(page, new BaseFragmentRequestContext<PageResult<Topic>>(this, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, false) {
            @Override
            public void onSucc(PageResult<Topic> pageResult, ResponseData r) {
                super.onSucc(pageResult, r);
                // The callback can arrive after the view is gone; mDestroyed guards every view and
                // adapter touch.
                if (!mDestroyed) {
                    swiperefreshlayout.setRefreshing(false);

                    // Replace or append is chosen by the page number the result carries, not the
                    // one requested: page 0 replaces the list, any other appends.
                    if (pageResult.getPage() == 0) {
                        mTopicAdapter.setData(pageResult.getList());
                    } else {
                        mTopicAdapter.appendData(pageResult.getList());
                    }

                    // Example: a load-more for page 2 succeeds, so mPage becomes 3 and the next
                    // load-more asks for page 3.
                    mPage = page + 1;
                    mHasMore = pageResult.isHasMore();
                    mTopicAdapter.setLoadMoreState(mHasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                    mTopicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, ResponseData responseData) {
                super.onError(errCode, responseData);
                if (!mDestroyed) {
                    // Keeps the nomore footer when the list already ended; otherwise shows the
                    // error footer.
                    if (mTopicAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                        mTopicAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                    }
                    swiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }
}
