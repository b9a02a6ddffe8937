/*
 * Lists goods for sale in pages, with pull to refresh, load more, keyword search and a bottom line
 * showing the user's market money. loadSales is the only path for list data. refreshList, pull to
 * refresh, search submit and search cancel ask for page 0, and load more asks for nextPage. Each
 * accepted reply replaces or extends the adapter and moves nextPage on. searchKeyword and nextPage
 * together decide whether a reply is still current. onInit must run before any load, because it
 * creates saleAdapter, which every reply handler uses.
 */
package com.caldezo.goosetalk.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.BaseActivity.Tip;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.SaleListActivity;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.SaleAdapter;
import com.caldezo.goosetalk.bean.MarketList;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.fragment.FeedFragment;
import com.caldezo.goosetalk.network.NetworkCallback;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.ViewUtils;

public class MarketTab extends FeedTab {
    @BindView(R.id.bottom_text)
    TextView bottomText;
    @BindView(R.id.bottom_group)
    FrameLayout bottomGroup;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView list;
    SaleAdapter saleAdapter;
    /**
     * Page that the next load more requests. It is set to one past the page of each accepted
     * reply.
     */
    private int nextPage = 0;
    /**
     * Keyword of the current listing. An empty keyword means an unfiltered list.
     */
    private String searchKeyword = "";

    public MarketTab(FeedFragment fragment) {
        super(fragment);
        view = LayoutInflater.from(context).inflate(R.layout.include_market, null);
        ButterKnife.bind(this, view);

    }

    @Override
    public void refresh() {
        // Updates only the money line. It fetches page 0 with no keyword, leaves the list
        // untouched and shows no tip for success or error.
        NetworkManager.getInstance().fetchSales(0, "", new NetworkCallback<MarketList>(fragment, Tip.no, Tip.no, false) {
            @Override
            public void onSuccess(MarketList result, ResponseData data) {
                super.onSuccess(result, data);
                if(fragment.destroyed)
                    return;
                bottomText.setText(context.getResources().getString(R.string.my_market_info, "" + result.getMoneyText()));
            }
        });
    }

    /**
     * Loads one page for a keyword. Page 0 replaces the list and later pages are appended.
     */
    private void loadSales(final int page, final String keyword) {
        NetworkManager.getInstance().fetchSales(page, keyword, new NetworkCallback<MarketList>(fragment, Tip.no, Tip.snackbar, false) {
            @Override
            public void onError(int code, ResponseData data) {
                super.onError(code, data);
                if(fragment.destroyed)
                    return;
                // A failed load keeps the nomore state instead of replacing it with error.
                if (saleAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore)
                    saleAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                SwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(MarketList result, ResponseData data) {
                super.onSuccess(result, data);
                if(fragment.destroyed)
                    return;
                // A reply that a newer search or refresh has overtaken (another keyword, or a
                // later page than the one now due) is dropped.
                if (!keyword.equals(searchKeyword) || (page != 0 && page != nextPage))
                    return;
                SwipeRefreshLayout.setRefreshing(false);
                saleAdapter.setKeyword(keyword);
                // Whether to replace or append depends on the page number in the reply, not on the
                // page requested.
                if(result.getPage() == 0)
                    saleAdapter.setData(result.getList());
                else
                saleAdapter.addData(result.getList());
                // Example: a refresh gets page 0 and nextPage becomes 1. Load more asks for page
                // 1, its reply matches nextPage and is appended, and nextPage becomes 2. A late
                // second reply for page 1 then fails the check above and is dropped.
                nextPage = page + 1;
                saleAdapter.setLoadMoreState(result.isHasMore() ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                saleAdapter.notifyDataSetChanged();
                bottomText.setText(context.getResources().getString(R.string.my_market_info, "" + result.getMoneyText()));
            }
        });
    }

    @Override
    public void onInit() {
        // The adapter is built here rather than in the constructor, so every handler below and
        // every reply handler depend on onInit having run.
        list.setLayoutManager(new LinearLayoutManager(context));
        saleAdapter = new SaleAdapter(list);
        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh keeps the search only while the search bar is visible, using the
                // text shown there. With the bar hidden, the list is unfiltered.
                if (fragment.searchGroup.getVisibility() == View.VISIBLE)
                    searchKeyword = fragment.searchView.getQuery().toString();
                else
                    searchKeyword = "";
                loadSales(0, searchKeyword);
            }
        });
        saleAdapter.setOnLoadMoreListener(new BaseHeaderRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSales(nextPage, searchKeyword);
            }
        });
        fragment.searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the search hides the bar, clears the keyword and reloads from the top
                // of the list.
                fragment.searchGroup.setVisibility(View.GONE);
                searchKeyword = "";
                list.scrollToPosition(0);
                refreshList();
            }
        });
        fragment.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a query reloads from page 0. Pending replies for the old keyword are
                // then dropped by loadSales.
                searchKeyword = query;
                refreshList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        saleAdapter.setItemClickListener(new SaleClickListener(this));
        list.setAdapter(saleAdapter);
        // First load of the list, with the spinner shown.
        refreshList();
    }

    @OnClick(R.id.bottom_group)
    public void onViewClicked() {
        // Tapping the bottom line opens the activity listing sales.
        fragment.openActivity(SaleListActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the opened activity reports RESULT_OK.
        if(resultCode == Activity.RESULT_OK)
            refreshList();
    }

    public void refreshList() {
        // The spinner is turned on here because loadSales only turns it off.
        SwipeRefreshLayout.setRefreshing(true);
        loadSales(0, searchKeyword);
    }

    @Override
    public void openDetail() {
        super.openDetail();
        // Opens the search bar and tries to show the keyboard on the internal text field of the
        // SearchView, found by its platform resource name. Any exception is ignored, which leaves
        // the bar open without the keyboard.
        fragment.searchGroup.setVisibility(View.VISIBLE);
        try {
            fragment.searchView.requestFocus();

            int searchTextId = context.getResources().getIdentifier("android:id/search_src_text", null, null);
            EditText et = (EditText) fragment.searchView.findViewById(searchTextId);
            if (et != null)
                ViewUtils.setKeyboardShown(et, true);
        } catch (Exception ignore) {
        }
    }
}
