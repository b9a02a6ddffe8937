/*
 * Lists recommended cards in a swipe-to-refresh list with paged loading, and offers an AR button
 * on the title bar when cards are found near the user. onCreateView sets up the adapter and starts
 * a refresh, and loadData fetches normal-type pages, replacing or appending the data and moving
 * mPage forward. Each time the fragment is shown, checkLocation asks for permissions and then for
 * a location. onReceiveLocation fetches nearby cards and either sets up the button through showAr
 * or hides it. A successful result from the AR screen calls the host MainActivity's goFootmark.
 */
package com.caldezo.goosetalk.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import com.caldezo.goosetalk.MainActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.CardAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.location.LocationManager;
import com.caldezo.goosetalk.network.BaseFragmentRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.Titlebar;

import java.util.ArrayList;

public class RecommendFragment extends BaseFragment implements LocationManager.LocationListener {
    @BindView(R.id.list)
    RecyclerView                   list;
    private CardAdapter            mAdapter;
    /**
     * Next page for load-more, set to the loaded page plus one after each success.
     */
    private int                    mPage                 = 0;
    @BindView(R.id.title_bar)
    Titlebar                       titleBar;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout             SwipeRefreshLayout;
    /**
     * Copied from each successful response; picks the normal or nomore footer state.
     */
    private boolean                mHasMore              = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, null);
        ButterKnife.bind(this, view);
        titleBar.setTitle(R.string.recommend);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CardAdapter(list);
        list.setAdapter(mAdapter);
        // The adapter's load-more trigger asks for mPage, the page after the last one loaded.
        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                loadData(mPage);
            }
        });
        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // Shows the spinner for the first load, because setting refreshing in code does not fire
        // the refresh listener.
        SwipeRefreshLayout.setRefreshing(true);
        doRefresh();
        return view;
    }

    private void doRefresh() {
        loadData(0);
    }

    /**
     * Fetches one page. On success, the page number in the response decides whether to replace or
     * append, while mPage advances from the requested page. For example, requesting page 2 sets
     * mPage to 3.
     */
    private void loadData(final int page) {
        NetworkManager.getInstance().cardListV2(page, NetworkManager.Params.CardListType.normal,
                new BaseFragmentRequestContext<PageResult<Card>>(this, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, false) {
                    @Override
                    public void onSucc(PageResult<Card> obj, ResponseData response) {
                        super.onSucc(obj, response);
                        if (mDestroyed) {
                            return;
                        }
                        // The spinner is stopped on every success, whether it came from a pull or
                        // a load-more.
                        SwipeRefreshLayout.setRefreshing(false);
                        if (obj.getPage() == 0) {
                            mAdapter.setData(obj.getList());
                        } else {
                            mAdapter.appendData(obj.getList());
                        }
                        mPage = page + 1;
                        mHasMore = obj.isHasMore();
                        mAdapter.setLoadMoreState(mHasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal  :
                                        BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, ResponseData response) {
                        super.onError(errorCode, response);
                        if (mDestroyed) {
                            return;
                        }
                        // An error never overwrites the nomore state, so a list that has reached
                        // its end shows no retry footer.
                        if (mAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                            mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                        }
                        SwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Puts the AR icon on the right title button. A tap passes a runnable that opens the AR screen
     * with these cards to the activity's camera permission request (code 1), along with a
     * rationale string.
     */
    public void showAr(final ArrayList<Card> cards) {
        titleBar.setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_ar)
                .setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable     allow = new Runnable() {
                            @Override
                            public void run() {
                                IntentUtil.goAR(RecommendFragment.this, cards);
                            }
                        };
                        ((BaseActivity)getActivity()).requestPermission(getActivity(), 1, new String[] { Manifest.permission.CAMERA}, 
                                allow, R.string.permission_camera2);
                    }
                });

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab shows: look for cards near the user.
        if (!hidden) {
            checkLocation();
        }
    }

    /**
     * Asks for phone state, coarse location and storage permissions (code 2). The runnable
     * requests a location with this fragment as the listener, and the answer comes back through
     * onReceiveLocation.
     */
    private void checkLocation() {
        Runnable     allow = new Runnable() {
            @Override
            public void run() {
                LocationManager.getInstance().requestLocation(RecommendFragment.this);
            }
        };
        
        ((BaseActivity)getActivity()).requestPermission(getActivity(), 2, new String[] { Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION , Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        allow, R.string.permission_location);
      
    }

    @Override
    public void onReceiveLocation(double lotitude, double lontitude) {
        // Location can arrive after the view is gone, so destroyed fragments ignore it.
        if (mDestroyed) {
            return;
        }
        NetworkManager.getInstance().nearbyList(lotitude, lontitude, new BaseFragmentRequestContext<PageResult<Card>>(this,
                BaseActivity.Tip.no, BaseActivity.Tip.no, false) {
            @Override
            public void onSucc(PageResult<Card> obj, ResponseData response) {
                super.onSucc(obj, response);
                if (mDestroyed) {
                    return;
                }
                // A null or empty nearby list hides the AR button instead of showing it.
                if (obj.getList() != null && obj.getList().size() > 0) {
                    // Copied into an ArrayList, the type showAr takes.
                    final ArrayList<Card> cards  = new ArrayList<Card>();
                    cards.addAll(obj.getList());
                    showAr(cards);
                } else {
                    titleBar.hide(Titlebar.TitleButton.RIGHT);
                }
            }
        });
    }

    @Override
    public void onError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the AR screen, matched by RequestCode.AR, switches the host
        // MainActivity to its footmark view.
        super.onActivityResult(requestCode, resultCode, data);
        // 浏览足迹
        if (requestCode == IntentUtil.RequestCode.AR && resultCode == Activity.RESULT_OK) {
            (( MainActivity)getActivity()).goFootmark();
        }
    }
}
