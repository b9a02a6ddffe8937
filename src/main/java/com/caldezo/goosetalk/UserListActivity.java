/*
 * Shows a paged, pull-to-refresh list of the friends or followers of the user passed in the
 * launching intent, chosen by the "type" extra. onCreate wires the adapter and refresh listeners,
 * then loadData requests a page through NetworkManager with a ListRequestContext that remembers
 * which page it asked for. On success that context replaces or appends the adapter data, advances
 * mPage and sets the load-more footer state; on error it marks the footer as failed. Tapping a
 * user opens their space for a result, and a RESULT_OK return reloads page 0.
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
import com.caldezo.goosetalk.adapter.UserAdapter;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.Titlebar;

public class UserListActivity extends BaseActivity {
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_FOLLOWER = 1;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Whose friends or followers are listed; read from the "user" extra and required, since
     * onCreate dereferences it at once.
     */
    private User mUser;
    /**
     * Next page to request when the footer asks for more; set to one past the last page that
     * loaded, so after page 0 succeeds it is 1.
     */
    private int mPage = 0;
    private UserAdapter mAdapter;
    private int mType;
    /**
     * The server's hasMore flag from the latest successful page; decides whether the footer shows
     * normal or nomore.
     */
    private boolean mHasMore = true;
    /**
     * True when the listed user has the same id as GlobalContext.USER; picks the "my" title
     * strings instead of the ones formatted with a nickname.
     */
    private boolean isMe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixdata_list);
        ButterKnife.bind(this);
        // Falls back to TYPE_FRIEND when the extra is absent.
        mType = getIntent().getIntExtra("type", TYPE_FRIEND);
        mUser = (User) getIntent().getSerializableExtra("user");
        isMe = mUser.getId() == GlobalContext.USER.getId();
        setTitle();
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserAdapter(list);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View ivew, int position) {
                User u = mAdapter.getData().get(position);
                // Opened for a result so that onActivityResult can reload the list if the user
                // space reports a change.
                IntentUtil.goUserSpaceForResult(UserListActivity.this, u.getId());
            }
        });
        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Continues from mPage, which only advances after a successful load, so a page
                // that failed is asked for again on the next trigger.
                loadData(mPage);
            }
        });
        list.setAdapter(mAdapter);
        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // The spinner is shown by hand because setRefreshing does not fire onRefresh, so the first
        // load calls doRefresh directly.
        SwipeRefreshLayout.setRefreshing(true);
        doRefresh();
    }

    private void setTitle() {
        // Stays empty if mType matches neither type.
        String title = "";
        if (isMe) {
            switch (mType) {
                case TYPE_FRIEND:
                    title = getResources().getString(R.string.myfriend);
                    break;
                case TYPE_FOLLOWER:
                    title = getResources().getString(R.string.myfollower);
                    break;
            }
        } else {
            String nickname = mUser.getNickname();
            switch (mType) {
                case TYPE_FRIEND:
                    title = getResources().getString(R.string.hisfriend, nickname);
                    break;
                case TYPE_FOLLOWER:
                    title = getResources().getString(R.string.hisfollower, nickname);
                    break;
            }
        }
        titleBar.setTitle(title)
                .setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserListActivity.this.finish();
                    }
                });
    }

    private void doRefresh() {
        loadData(0);
    }

    private void loadData(int page) {
        // No success tip, snackbar on error, no progress dialog; the page is kept in the context
        // so onSucc can compute the next page.
        UserListActivity.ListRequestContext context = new UserListActivity.ListRequestContext(this, Tip.no, Tip.snackbar, false, page);
        switch (mType) {
            case TYPE_FRIEND:
                NetworkManager.getInstance().friendList(mUser.getId(), page, context);
                break;
            case TYPE_FOLLOWER:
                NetworkManager.getInstance().followerList(mUser.getId(), page, context);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a user space opened via goUserSpaceForResult
        if (requestCode == IntentUtil.RequestCode.USER_SPACE) {
            // UserSpaceActivity sets RESULT_OK after a follow or unfollow succeeds, so the list is
            // rebuilt from page 0 to reflect it.
            if (resultCode == RESULT_OK) {
                SwipeRefreshLayout.setRefreshing(true);
                doRefresh();
            }
        }
    }

    /**
     * Callback for one page request; holds the page it asked for and updates the activity's list
     * state when the request finishes.
     */
    private class ListRequestContext extends BaseActivityRequestContext<PageResult<User>> {
        private int page;

        public ListRequestContext(BaseActivity activity) {
            super(activity);
        }

        public ListRequestContext(BaseActivity activity, Tip succTip, Tip errTip) {
            super(activity, succTip, errTip);
        }

        public ListRequestContext(BaseActivity activity, Tip succTip, Tip errTip, boolean showDialog, int page) {
            super(activity, succTip, errTip, showDialog);
            this.page = page;
        }

        @Override
        public void onSucc(PageResult<User> data, ResponseData responseData) {
            super.onSucc(data, responseData);
            // Skipped once mDestroyed is set, so a late response does not touch the views.
            if (!mDestroyed) {
                SwipeRefreshLayout.setRefreshing(false);
                // Page 0 replaces the list, as after a refresh, and any other page is appended;
                // the choice uses the page in the response, not the requested one.
                if (data.getPage() == 0) {
                    mAdapter.setData(data.getList());
                } else {
                    mAdapter.appendData(data.getList());
                }
                // Example: a successful response to a request for page 2 sets mPage to 3, the page
                // the next load-more will ask for.
                mPage = page + 1;
                mHasMore = data.isHasMore();
                mAdapter.setLoadMoreState(mHasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int errCode, ResponseData responseData) {
            super.onError(errCode, responseData);
            if (!mDestroyed) {
                // A list already at its end keeps its nomore footer rather than showing an error.
                if (mAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                    mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                }
                SwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
