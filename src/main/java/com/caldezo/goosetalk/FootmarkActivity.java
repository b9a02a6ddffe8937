/*
 * Shows one user's footmark cards, passed in as the "user" extra, either as a paged
 * pull-to-refresh list or as markers on a Baidu map, with a title bar button switching between the
 * two. Pages come from NetworkManager.footmarkList: page 0 replaces the adapter data and later
 * pages append to it, while mPage keeps the next page for the adapter's load-more callback. After
 * each successful page, refreshMap redraws the markers from the whole adapter list. The MapView
 * receives the activity's pause, resume and destroy calls.
 */
package com.caldezo.goosetalk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.FootmarkAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Location;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.BitmapUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.util.ShareUtil;
import com.caldezo.goosetalk.view.Titlebar;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class FootmarkActivity extends BaseActivity {
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.bmapView)
    MapView bmapView;

    /**
     * True while the map is the visible view; it picks the right-hand title icon and decides what
     * the next toggle does.
     */
    private boolean isShowMap = true;

    private FootmarkAdapter mAdapter;
    private User mUser;
    /**
     * True when the shown user has the same id as GlobalContext.USER; it sets the title wording
     * and adds the share button.
     */
    private boolean isMe;

    /**
     * Next page to request on load-more, kept at one past the page that last loaded, e.g. 1 after
     * page 0 succeeds.
     */
    private int mPage = 0;
    /**
     * Last hasMore flag from the server, which chooses between the normal and nomore footer
     * states.
     */
    private boolean mHasMore = true;
    /**
     * Counts the map rebuilds, so an image that loads after a later rebuild adds no marker.
     */
    private int mMapBuild = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footmark);
        ButterKnife.bind(this);

        mUser = (User) getIntent().getSerializableExtra("user");
        isMe = mUser.getId() == GlobalContext.USER.getId();
        // With "showlist" true the list starts visible and isShowMap becomes false before the
        // title bar is built, so the right button starts with the map icon instead of the list
        // icon.
        boolean showlist = getIntent().getBooleanExtra("showlist", false);
        if (showlist) {
            SwipeRefreshLayout.setVisibility(View.VISIBLE);
            bmapView.setVisibility(View.GONE);
            isShowMap = false;
        }

        String title = getString(R.string.onesfootmark, isMe ? getString(R.string.me) : mUser.getNickname());
        titleBar.setTitle(title).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back).setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setIcon(Titlebar.TitleButton.RIGHT, isShowMap ? R.drawable.sel_nav_list : R.drawable.sel_nav_locate).setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps which of list and map is visible, and sets the right icon to the
                // view the next tap will open.
                if (isShowMap) {
                    SwipeRefreshLayout.setVisibility(View.VISIBLE);
                    bmapView.setVisibility(View.GONE);
                    titleBar.setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_locate);
                    isShowMap = false;
                } else {
                    SwipeRefreshLayout.setVisibility(View.GONE);
                    bmapView.setVisibility(View.VISIBLE);
                    titleBar.setIcon(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_list);
                    isShowMap = true;
                }
            }
        });

        // Only the owner's own footmark gets a share button in the middle slot.
        if (isMe) {
            titleBar.setIcon(Titlebar.TitleButton.MIDDLE, R.drawable.sel_nav_share).setButtonClickListener(Titlebar.TitleButton.MIDDLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.shareFootmark(FootmarkActivity.this);
                }
            });
        }

        init();
    }

    private void init() {
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FootmarkAdapter(list);
        list.setAdapter(mAdapter);

        // Load-more asks for mPage, the page after the last one that loaded.
        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                loadData(mPage);
            }
        });

        SwipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // The spinner is shown for the first load, which is the same page-0 refresh that a pull
        // triggers.
        SwipeRefreshLayout.setRefreshing(true);
        doRefresh();
    }

    private void doRefresh() {
        // A refresh always restarts at page 0, whose result replaces the data rather than
        // appending to it.
        loadData(0);
    }

    private void loadData(final int page) {
        NetworkManager.getInstance().footmarkList(mUser.getId(), page, new BaseActivityRequestContext<PageResult<Card>>(this, Tip.no, Tip.snackbar, false) {
            @Override
            public void onSucc(PageResult<Card> pageResult, ResponseData responseData) {
                super.onSucc(pageResult, responseData);
                // The response can arrive after the activity is destroyed; in that case no views
                // are touched.
                if (!mDestroyed) {
                    SwipeRefreshLayout.setRefreshing(false);

                    // The page number reported in the result, not the requested one, decides
                    // between replacing and appending.
                    if (pageResult.getPage() == 0) {
                        mAdapter.setData(pageResult.getList());
                    } else {
                        mAdapter.appendData(pageResult.getList());
                    }

                    // Example: a load-more for page 2 that succeeds sets mPage to 3.
                    mPage = page + 1;
                    mHasMore = pageResult.isHasMore();
                    mAdapter.setLoadMoreState(mHasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);

                    mAdapter.notifyDataSetChanged();

                    // The map is rebuilt from every card in the adapter, not just the newly loaded
                    // ones.
                    refreshMap();
                }
            }

            @Override
            public void onError(int errCode, ResponseData responseData) {
                super.onError(errCode, responseData);
                if (!mDestroyed) {
                    // A list that has already reached its end keeps the nomore footer; otherwise
                    // the footer switches to the error state.
                    if (mAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                        mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                    }

                    SwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Clears all overlays, then adds one marker per card. Each marker appears only when that
     * card's image has loaded, so markers can arrive in any order. A card whose image never loads
     * gets no marker, nor does a card whose image arrives after the next rebuild.
     */
    private void refreshMap() {
        // Taking the build number first lets image callbacks from earlier calls compare it with
        // mMapBuild and drop themselves.
        final int build = ++mMapBuild;
        bmapView.getMap().clear();
        List<Card> data = mAdapter.getData();
        if (data == null || data.size() == 0) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            final int index = i;
            final Card c = data.get(i);
            Location location = c.getLocation();
            // Each card's location becomes its marker position; the point, the index and the card
            // are captured for the asynchronous callback.
            final LatLng point = new LatLng(location.getLat(), location.getLng());

            // Glide loads each card image as a bitmap sized to 30 by 50 dp and cached on disk, to
            // serve as the marker icon.
            Glide.with(this).load(c.getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(ScreenUtil.dip2px(30), ScreenUtil.dip2px(50)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (build != mMapBuild) {
                        return;
                    }
                    // The loaded image is given rounded corners with a 3 dp radius before it
                    // becomes the marker icon.
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getRoundedCornerBitmap(resource, ScreenUtil.dip2px(3)));
                    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                    Marker marker = (Marker) bmapView.getMap().addOverlay(option);
                    // The card is attached to its marker in a Bundle under "marker", which the
                    // click listener reads back.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("marker", c);
                    marker.setExtraInfo(bundle);

                    // Only the first card's marker centres the map on its point at zoom 12 and
                    // installs the click listener, which opens the card detail for whichever
                    // marker is tapped. If that image never loads, neither step happens.
                    if (index == 0) {
                        bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(12).build()));
                        bmapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                Card c = (Card) marker.getExtraInfo().getSerializable("marker");
                                IntentUtil.goCardDetail(FootmarkActivity.this, c.getId(), true);
                                // Returning true marks the marker click as handled.
                                return true;
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is forwarded to the MapView; resume and destroy below are forwarded the same way.
        bmapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bmapView.onDestroy();
    }
}
