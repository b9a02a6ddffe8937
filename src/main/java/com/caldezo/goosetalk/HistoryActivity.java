/*
 * Lists history records in a pull-to-refresh RecyclerView. Every load fetches the whole set
 * through History.load, replaces the adapter data and sets the footer to nomore. Pull-to-refresh,
 * load-more and each return to the screen all reload the full list.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.HistoryAdapter;
import com.caldezo.goosetalk.bean.History;
import com.caldezo.goosetalk.view.Titlebar;

import java.util.List;

public class HistoryActivity extends BaseActivity {
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.title_bar)
    Titlebar titleBar;

    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixdata_list);
        ButterKnife.bind(this);

        titleBar.setTitle(R.string.history)
            .setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
            .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryAdapter(list);
        list.setAdapter(mAdapter);

        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Load-more reloads the full list, since History.load takes no page.
                doRefresh();
            }
        });

        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate reloads the list each time the screen comes
        // back to the front, with the spinner shown until the callback arrives.
        SwipeRefreshLayout.setRefreshing(true);
        doRefresh();
    }

    private void doRefresh() {
        History.load(new History.Callback() {
            @Override
            public void onLoaded(List<History> records) {
                // The callback can come after the activity is destroyed; in that case the views
                // are left alone.
                if (!mDestroyed) {
                    SwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setData(records);
                    // All records arrive in one call, so the footer is always set to show there is
                    // no further page.
                    mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
