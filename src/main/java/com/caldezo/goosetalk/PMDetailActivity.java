/*
 * Shows the private-message conversation with the user passed in the intent and reloads it once a
 * minute while it is in the foreground. loadMessages fetches pages for that user, and showPage
 * replaces or appends them in a list laid out from the bottom. showPage also advances the page
 * counter used by the adapter's load-more callback. The handler chain in scheduleRefresh is
 * cancelled in onPause and restarted in onResume. Timed reloads and showLatest set hasChanges, and
 * close returns RESULT_OK only when it is set.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.PMDetailAdapter;
import com.caldezo.goosetalk.bean.PMessage;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.tracking.SessionTracker;
import com.caldezo.goosetalk.audio.AudioSettings;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.PMInputPanel;
import com.caldezo.goosetalk.view.Titlebar;

public class PMDetailActivity extends BaseActivity {

  @BindView(R.id.title_bar) Titlebar titleBar;
  @BindView(R.id.list) RecyclerView list;

  @BindView(R.id.type_button) ImageView typeButton;
  @BindView(R.id.input) TextView input;
  @BindView(R.id.bottom_group) LinearLayout bottomGroup;
  @BindView(R.id.pm_input_panel) PMInputPanel pmInputPanel;

  private User user;

  private PMDetailAdapter adapter;
  private int page = 0;
  private boolean hasMore = true;
  private Handler handler = new Handler();
  /**
   * Set at construction time, so the first timed reload comes about a minute after the activity is
   * created.
   */
  private long lastRefreshTime = System.currentTimeMillis();
  /**
   * Decides whether close reports RESULT_OK. Nothing sets it back to false.
   */
  private boolean hasChanges = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pmdetail);
    ButterKnife.bind(this);
    titleBar.setTitle("").setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back).setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        close();
      }
    });
    user = (User) getIntent().getSerializableExtra("user");
    // The shortcut to the user's space on the right is added only when the caller sets fromList.
    boolean fromList = getIntent().getBooleanExtra("fromList", false);
    if (fromList) {
      titleBar.setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_user).setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          IntentUtil.goUserSpace(PMDetailActivity.this, user.getId());
        }
      });
    }
    titleBar.setTitle(user.getNickname());
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    // With reverse layout, position 0 is drawn at the bottom edge, which is where showLatest
    // scrolls to.
    linearLayoutManager.setStackFromEnd(true);
    linearLayoutManager.setReverseLayout(true);
    list.setLayoutManager(linearLayoutManager);
    list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }
    });
    adapter = new PMDetailAdapter(list);
    adapter.setOtherUser(user);
    list.setAdapter(adapter);
    adapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
      @Override
      public void loadMoreData() {
        loadMessages(page);
      }
    });
    pmInputPanel.setUserId(user.getId());
    refresh();
    setTrackingEnabled(true);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pending reloads are dropped so nothing fires while paused. onResume creates a new handler
    // and restarts the chain.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onResume() {
    super.onResume();
    handler = new Handler();
    scheduleRefresh();
  }

  // Reloads the conversation once a minute while the activity is resumed.
  private void scheduleRefresh() {
    // Reloads only when more than 60000 ms have passed since the last reload, then reposts itself
    // for the remaining time. Resumed 20 s after a reload, it waits 40000 ms. After 70 s it
    // reloads and waits the full 60000 ms.
    if (System.currentTimeMillis() - lastRefreshTime > 60000l) {
      lastRefreshTime = System.currentTimeMillis();
      refresh();
      // Every timed reload counts as a change, whether or not new messages arrived.
      hasChanges = true;
    }
    // A destroyed activity ends the chain here instead of reposting.
    if (mDestroyed) {
      return;
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        scheduleRefresh();
      }
    }, 60000l - (System.currentTimeMillis() - lastRefreshTime));
  }

  private void setTrackingEnabled(boolean enabled) {
    AudioSettings.getInstance().setEnabled(enabled);
    SessionTracker.getInstance(this).setEnabled(enabled);
  }

  private void close() {
    SessionTracker.getInstance(this).stop();
    if (hasChanges) {
      setResult(RESULT_OK);
    }
    finish();
  }

  public void refresh() {
    loadMessages(0);
  }

  private void loadMessages(final int pageNum) {
    // The last flag passed to the request context is true only for page 0.
    NetworkManager.getInstance().getPrivateMessages(pageNum, user.getId(), new BaseActivityRequestContext<PageResult<PMessage>>(this, Tip.no, Tip.snackbar, pageNum == 0) {
      @Override
      public void onError(int statusCode, ResponseData responseData) {
        super.onError(statusCode, responseData);
        if (mDestroyed) {
          return;
        }
        // A failed load keeps the nomore state if the end was already reached. Otherwise the
        // adapter is put in its error state.
        if (adapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
          adapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
        }
      }

      @Override
      public void onSucc(PageResult<PMessage> responseObject, ResponseData responseData) {
        super.onSucc(responseObject, responseData);
        if (mDestroyed) {
          return;
        }
        showPage(pageNum, responseObject);
      }
    });
  }

  /**
   * Used by both paged loads and showLatest. A response page 0 replaces the list and other pages
   * append to it; the counter becomes pageNum + 1.
   */
  private void showPage(int pageNum, PageResult<PMessage> page) {
    if (page.getPage() == 0) {
      adapter.setData(page.getList());
    } else {
      adapter.appendData(page.getList());
    }
    this.page = pageNum + 1;
    hasMore = page.isHasMore();
    adapter.setLoadMoreState(hasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
    adapter.notifyDataSetChanged();
  }

  @OnClick({ R.id.type_button, R.id.input }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.type_button:
        pmInputPanel.openTypeSelector(true);
        break;
      case R.id.input:
        pmInputPanel.openInput(true);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    close();
  }

  /**
   * Treats the given result as page 0, clears the input panel and scrolls to position 0. It also
   * marks the conversation as changed, so close reports RESULT_OK.
   */
  public void showLatest(PageResult<PMessage> latest) {
    showPage(0, latest);
    pmInputPanel.reset(true);
    list.scrollToPosition(0);
    hasChanges = true;
  }
}
