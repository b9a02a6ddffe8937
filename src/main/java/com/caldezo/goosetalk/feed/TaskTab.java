/*
 * Feed tab that shows a pull-to-refresh list of tasks fetched from the server. The constructor
 * inflates the shared list layout and binds its views. setUp must then attach the adapter and the
 * swipe listener before refresh or a swipe can call loadFeed. Both network callbacks stop early
 * once the owning fragment is marked destroyed, so no views are touched after teardown. A
 * successful load replaces the adapter's whole list.
 */
package com.caldezo.goosetalk.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.TaskAdapter;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Task;
import com.caldezo.goosetalk.fragment.FeedFragment;
import com.caldezo.goosetalk.network.NetworkCallback;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.settings.AudioSettings;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.Navigator;

public class TaskTab extends FeedTab {

  @BindView(R.id.list)
  RecyclerView list;
  @BindView(R.id.SwipeRefreshLayout)
  SwipeRefreshLayout SwipeRefreshLayout;
  private TaskAdapter adapter;

  public TaskTab(FeedFragment feedFragment) {
    super(feedFragment);
    // Binding has to follow inflation, because the bound views are looked up inside rootView.
    rootView = LayoutInflater.from(context).inflate(R.layout.include_list, null);
    ButterKnife.bind(this, rootView);
    rootView.setBackgroundResource(R.color.cf6f6f6);
  }

  @Override
  public void onShow() {
    super.onShow();
    // Each time the tab is shown, it opens the feed help page and turns audio on if it is off.
    showHelp();
  }

  private void showHelp() {
    Navigator.openWebPage(getActivity(), R.string.feed_help, NetworkManager.WebPage.FEED_HELP);
    if (!AudioSettings.getInstance().isEnabled()) {
      AudioSettings.getInstance().enable();
    }
  }

  @Override
  public void setUp() {
    adapter = new TaskAdapter(this);
    list.setLayoutManager(new LinearLayoutManager(context));
    list.setAdapter(adapter);

    SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadFeed();
      }
    });
  }

  private void loadFeed() {
    NetworkManager.getInstance()
          .getTaskList(new NetworkCallback<PageResult<Task>>(fragment,
              BaseActivity.Tip.no,
              BaseActivity.Tip.snackbar,
              false) {
      @Override
      public void onSuccess(PageResult<Task> pageResult, ResponseData responseData) {
        super.onSuccess(pageResult, responseData);
        // The request completes asynchronously, so the fragment may have been destroyed while it
        // was in flight; returning here keeps the callback from updating views that are no longer
        // in use.
        if (TaskTab.this.fragment.destroyed) {
          return;
        }
        adapter.setList(pageResult.getList());
        adapter.notifyDataSetChanged();
        SwipeRefreshLayout.setRefreshing(false);
      }

      @Override
      public void onFailure(int code, ResponseData errorMsg) {
        super.onFailure(code, errorMsg);
        if (TaskTab.this.fragment.destroyed) {
          return;
        }
        // Stopping the spinner here as well as on success ends the refresh indicator whichever way
        // the request finishes.
        SwipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override
  public void refresh() {
    // The spinner is shown by hand because setRefreshing(true) does not fire the swipe listener,
    // which runs only on a user's pull gesture.
    SwipeRefreshLayout.setRefreshing(true);
    loadFeed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK for request code QUESTION reloads the list. Any other result is left to the
    // superclass.
    if (requestCode == IntentUtil.RequestCode.QUESTION && resultCode == Activity.RESULT_OK) {
      refresh();
    }
  }
}
