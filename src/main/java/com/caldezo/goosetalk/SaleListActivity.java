/*
 * Shows the user's sales as a paged, pull-to-refresh list. onCreate wires the adapter, its
 * item-tap and load-more listeners, and the swipe layout, then loads page 0. loadSales is shared
 * by reload, load-more and the return from SelectSaleActivity. A reply for page 0 replaces the
 * data and any later page is appended. nextPage holds the page the next load-more asks for, and it
 * only advances on a successful load. Tapping a row goes to SaleItemClickListener, and the add
 * button opens the sale selection screen.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.SaleAdapter;
import com.caldezo.goosetalk.bean.MarketList;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.Titlebar;

public class SaleListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;
    @BindView(R.id.add)
    TextView add;

    /**
     * Package-visible so the row-tap, delete-confirm and delete-reply classes can read and change
     * its data.
     */
    SaleAdapter adapter;

    /**
     * Stays 0 until the first successful load, and each success sets it to the loaded page plus
     * one.
     */
    private int nextPage = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick confirmed in SelectSaleActivity reloads from page 0 with the spinner shown.
        if (requestCode == IntentUtil.RequestCode.SELECT_SALE && resultCode == RESULT_OK) {
            // The spinner is started by hand because this reload is not triggered by a swipe.
            SwipeRefreshLayout.setRefreshing(true);
            reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_list);
        ButterKnife.bind(this);

        titleBar.setTitle(R.string.mysalelist).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back).setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SaleAdapter(list);
        adapter.setOnItemClickListener(new SaleItemClickListener(this));
        adapter.setDealMode(true);
        adapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Asks for the page after the last one that loaded; a failed load leaves nextPage
                // unchanged, so the next attempt requests the same page again.
                loadSales(nextPage);
            }
        });

        list.setAdapter(adapter);

        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // Shows the spinner for the first load, which onSucc or onError turns off.
        SwipeRefreshLayout.setRefreshing(true);
        reload();
    }

    /**
     * Reloading always restarts at page 0, so its reply replaces the list instead of appending.
     */
    private void reload() {
        loadSales(0);
    }

    private void loadSales(final int page) {
        // No tip on success, a snackbar on error, and no progress dialog because the swipe spinner
        // shows progress.
        NetworkManager.getInstance().getSaleList(page, new BaseActivityRequestContext<MarketList>(this, Tip.no, Tip.snackbar, false) {
            @Override
            public void onError(int statusNo, ResponseData responseData) {
                super.onError(statusNo, responseData);
                if (SaleListActivity.this.mDestroyed) return;
                // A list already marked as having no more pages keeps that state, and any other
                // state becomes error.
                if (adapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                    adapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                }

                SwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSucc(MarketList marketList, ResponseData responseData) {
                super.onSucc(marketList, responseData);
                if (SaleListActivity.this.mDestroyed) return;
                SwipeRefreshLayout.setRefreshing(false);
                // Replace or append is chosen from the page number in the reply, not from the
                // requested page.
                if (marketList.getPage() == 0) {
                    adapter.setData(marketList.getList());
                } else {
                    adapter.appendData(marketList.getList());
                }
                // Derived from the requested page, e.g. a successful load of page 2 makes the next
                // load-more ask for page 3.
                nextPage = page + 1;

                // Only a reply with hasMore set lets the adapter ask for another page.
                adapter.setLoadMoreState(marketList.isHasMore() ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.add)
    public void onViewClicked() {
        IntentUtil.goSelectSale(this);
    }
}
