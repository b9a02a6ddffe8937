/*
 * Shows a paged list of collections, opinions or liked opinions for the user passed in the extras.
 * Startup and pull-to-refresh both load page 0, and the adapter's load-more callback loads mPage,
 * the next page number. Each request carries its own page in a ListRequestContext. Its success
 * handler replaces or appends the list, advances mPage and sets the footer state from hasMore. The
 * title reads "my ..." when the user is the logged-in one, and otherwise includes that user's
 * nickname.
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
import com.caldezo.goosetalk.adapter.MixDataAdapter;
import com.caldezo.goosetalk.bean.MixData;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.view.Titlebar;

/**
 * activity for list to show opinion, collection and like opinion
 */
public class MixDataListActivity extends BaseActivity {

    /**
     * collection type
     */
    public static final int TYPE_COLLECT = 0;

    /**
     * opinion type
     */
    public static final int TYPE_OPINION = 1;

    /**
     * like opinion type
     */
    public static final int TYPE_LIKEDOPINION = 2;

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;

    private MixDataAdapter mAdapter;

    /**
     * current page number
     */
    private int mPage = 0;

    /**
     * is has more data
     */
    private boolean mHasMore = true;

    /**
     * type
     */
    private int mType;

    /**
     * user
     */
    private User mUser;

    private boolean isMe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixdata_list);
        ButterKnife.bind(this);

        // Type defaults to collections. The "user" extra is dereferenced at once, so callers must
        // supply it.
        mType = getIntent().getIntExtra("type", TYPE_COLLECT);
        mUser = (User) getIntent().getSerializableExtra("user");

        // Comparing ids decides between the "my" titles and the nickname titles.
        isMe = mUser.getId() == GlobalContext.USER.getId();
        setTitle();
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MixDataAdapter(this, list);
        list.setAdapter(mAdapter);
        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                loadData(mPage);
            }
        });

        SwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        doRefresh();
                    }
                }
        );
        // Calling setRefreshing does not fire onRefresh, so the first load is started explicitly
        // after showing the spinner.
        SwipeRefreshLayout.setRefreshing(true);
        doRefresh();
    }

    private void setTitle() {
        // Stays empty when the type is none of the three known ones.
        String title = "";
        if (isMe) {
            switch (mType) {
                case TYPE_COLLECT:
                    title = getResources().getString(R.string.mycollect);
                    break;
                case TYPE_OPINION:
                    title = getResources().getString(R.string.myopinion);
                    break;
                case TYPE_LIKEDOPINION:
                    title = getResources().getString(R.string.mylikedopinion);
                    break;
            }
        } else {
            String nickname = mUser.getNickname();
            switch (mType) {
                case TYPE_COLLECT:
                    title = getResources().getString(R.string.hiscollect, nickname);
                    break;
                case TYPE_OPINION:
                    title = getResources().getString(R.string.hisopinion, nickname);
                    break;
                case TYPE_LIKEDOPINION:
                    title = getResources().getString(R.string.hislikedopinion, nickname);
                    break;
            }
        }

        titleBar.setTitle(title).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * do refresh list
     */
    private void doRefresh() {
        // Page 0 is the start of the list; its success replaces the adapter data rather than
        // appending.
        loadData(0);
    }

    /**
     * load page number data
     *
     * @param page
     */
    private void loadData(int page) {

        // No tip on success, a snackbar on error, and no loading dialog, since the swipe spinner
        // or list footer shows progress.
        ListRequestContext requestContext = new ListRequestContext(this, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, false, page);
        // Any other type sends no request.
        switch (mType) {
            case TYPE_COLLECT:
                NetworkManager.getInstance().collectionList(mUser.getId(), page, requestContext);
                break;
            case TYPE_OPINION:
                NetworkManager.getInstance().userOpinionList(mUser.getId(), page, requestContext);
                break;
            case TYPE_LIKEDOPINION:
                NetworkManager.getInstance().likedOpinionList(mUser.getId(), page, requestContext);
                break;
        }
    }

    /**
     * Request callback that remembers which page it asked for; success and error update the list
     * only while the activity is alive.
     */
    private class ListRequestContext extends BaseActivityRequestContext<PageResult<MixData>> {
        private int page;

        /**
         * Leaves page at 0.
         */
        public ListRequestContext(BaseActivity mActivity) {
            super(mActivity);
        }

        /**
         * Leaves page at 0.
         */
        public ListRequestContext(BaseActivity mActivity, Tip succStrategy, Tip errStrategy) {
            super(mActivity, succStrategy, errStrategy);
        }

        public ListRequestContext(BaseActivity mActivity, Tip succStrategy, Tip errStrategy,
                                  boolean ishowDialog, int page) {
            super(mActivity, succStrategy, errStrategy, ishowDialog);
            this.page = page;
        }

        @Override
        public void onSucc(PageResult<MixData> pageResult, ResponseData responseData) {
            super.onSucc(pageResult, responseData);
            if (!mDestroyed) {
                SwipeRefreshLayout.setRefreshing(false);
                // Replace or append is chosen from the page number the server returns, while mPage
                // below comes from the requested page.
                if (pageResult.getPage() == 0) {
                    mAdapter.setData(pageResult.getList());
                } else {
                    mAdapter.appendData(pageResult.getList());
                }
                // For example, a successful page 2 sets mPage to 3, so the next load-more asks for
                // page 3.
                mPage = page + 1;
                mHasMore = pageResult.isHasMore();
                mAdapter.setLoadMoreState(mHasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int errCode, ResponseData responseData) {
            super.onError(errCode, responseData);
            if (!mDestroyed) {
                // A nomore footer is kept after an error; any other state becomes error.
                if (mAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore)
                    mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                SwipeRefreshLayout.setRefreshing(false);
            }
        }

    }

}
