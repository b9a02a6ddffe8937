/*
 * Lists the user's private-message threads, with swipe-to-refresh and page-by-page loading.
 * loadMessages requests one page, replaces or appends the adapter data and advances the page
 * counter used by the adapter's load-more callback. Tapping a thread clears its unread count
 * locally and opens the conversation. A RESULT_OK return for the private-message request code
 * reloads the list from page 0.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.PMAdapter;
import com.caldezo.goosetalk.bean.PMessageItem;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.Titlebar;

public class PMListActivity extends BaseActivity {

  @BindView(R.id.title_bar) Titlebar titleBar;
  @BindView(R.id.list) RecyclerView list;
  /**
   * The field has the same name as its type. Inside this class the plain name resolves to the
   * field, so the listener interface below is written with its full package name.
   */
  @BindView(R.id.SwipeRefreshLayout) SwipeRefreshLayout SwipeRefreshLayout;

  private PMAdapter adapter;
  /**
   * Next page for load-more; each success sets it to the requested page plus one.
   */
  private int page = 0;
  private boolean hasMore = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mixdata_list);
    ButterKnife.bind(this);
    titleBar.setTitle(R.string.pmessage)
            .setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
            .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                finish();
              }
            });
    list.setLayoutManager(new LinearLayoutManager(this));
    adapter = new PMAdapter(list);
    adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View v, int pos) {
        PMessageItem pmi = adapter.getData().get(pos);
        // The row is marked read and redrawn before the conversation opens, without waiting for a
        // reload.
        pmi.setUnread(0);
        adapter.notifyDataSetChanged();
        IntentUtil.goPrivateMessage(PMListActivity.this, pmi.getUser(), true);
      }
    });
    adapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
      @Override
      public void loadMoreData() {
        loadMessages(page);
      }
    });
    list.setAdapter(adapter);
    SwipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refresh();
      }
    });
    // setRefreshing does not fire the refresh listener, so the first load is started explicitly.
    SwipeRefreshLayout.setRefreshing(true);
    refresh();
  }

  private void refresh() {
    loadMessages(0);
  }

  private void loadMessages(final int pageNum) {
    NetworkManager.getInstance().getPrivateMessageList(pageNum, new BaseActivityRequestContext<PageResult<PMessageItem>>(this, Tip.no, Tip.snackbar, false) {
      @Override
      public void onError(int statusCode, ResponseData responseData) {
        super.onError(statusCode, responseData);
        // Once the activity is destroyed, the callback returns before touching any views.
        if (mDestroyed) {
          return;
        }
        // A failed load keeps nomore if the end was already reached; otherwise it shows the error
        // state.
        if (adapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
          adapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
        }
        SwipeRefreshLayout.setRefreshing(false);
      }

      @Override
      public void onSucc(PageResult<PMessageItem> responseObject, ResponseData responseData) {
        super.onSucc(responseObject, responseData);
        if (mDestroyed) {
          return;
        }
        SwipeRefreshLayout.setRefreshing(false);
        // The page number in the response decides the action: page 0 replaces the list and later
        // pages append to it.
        if (responseObject.getPage() == 0) {
          adapter.setData(responseObject.getList());
        } else {
          adapter.appendData(responseObject.getList());
        }
        page = pageNum + 1;
        hasMore = responseObject.isHasMore();
        adapter.setLoadMoreState(hasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request PRIVATE_MESSAGE coming back with RESULT_OK reloads the list from page 0, with the
    // spinner shown.
    if (requestCode == IntentUtil.RequestCode.PRIVATE_MESSAGE && resultCode == RESULT_OK) {
      SwipeRefreshLayout.setRefreshing(true);
      refresh();
    }
  }
}
