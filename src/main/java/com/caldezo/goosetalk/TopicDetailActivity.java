/*
 * Shows one topic and its paged opinions in a pull-to-refresh list. A refresh first asks the
 * server for the topic by mTopicId, then fillData rebuilds the list header from it and opinions
 * are loaded from page 0; scrolling to the end asks for mOpinionPage, the page after the last one
 * received. mTopic, mOpinionPage and the collect box are shared by these callbacks, which all run
 * on this activity and skip their work once mDestroyed is set. Collecting is sent as soon as the
 * box changes, and publishing an opinion from the editor brings a full refresh.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.OpinionAdapter;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.bean.TopicContent;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ShareUtil;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * A topic: its image, title and contents (text and image blocks) as the header of its opinions,
 * with opinion, collect and share at the bottom. Opened with the Topic under "data" or its id
 * under "id"; either way the topic is loaded again from the server.
 */
public class TopicDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.collect)
    CheckBox collect;

    /**
     * Null until the first topic load succeeds when the activity was opened by id only; replaced
     * by the server's copy on every successful refresh.
     */
    private Topic mTopic;
    /**
     * The id every topic and opinion request uses; fixed once onCreate has read it.
     */
    private long mTopicId;
    private OpinionAdapter mAdapter;
    /**
     * The list's header row; fillData fills its image, title, time and content views.
     */
    private View mHeaderView;
    /**
     * The next opinion page to ask for.
     */
    private int mOpinionPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicdetail);
        ButterKnife.bind(this);

        mTopic = (Topic) getIntent().getSerializableExtra("data");
        // A Topic extra wins over an id extra; with neither, the id is 0 and that is what gets
        // requested.
        mTopicId = mTopic != null ? mTopic.getId() : getIntent().getLongExtra("id", 0);

        titleBar.setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // A passed Topic gives a title at once; when opened by id the title stays empty until the
        // load returns.
        if (mTopic != null) {
            titleBar.setTitle(mTopic.getTitle());
        }
        // Collecting waits for the server's topic, which tells whether it is collected.
        collect.setEnabled(false);

        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OpinionAdapter(this, list);
        mAdapter.setIsCardOpinion(false);
        // Inflated with the list as parent only for its layout parameters, not attached; the
        // adapter shows it as the header.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_topic_header, list, false);
        mAdapter.setHeaderView(mHeaderView);
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an opinion opens the editor for that opinion under this topic, but only
                // once a topic exists.
                if (mTopic != null) {
                    IntentUtil.goEditOpinion(TopicDetailActivity.this, mTopic, mAdapter.getData().get(position));
                }
            }
        });
        mAdapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // mOpinionPage already points past the last page loaded, so this asks for the next
                // one.
                loadOpinions(mOpinionPage);
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // The spinner is turned on by hand because calling doRefresh directly does not start it;
        // it stops when the opinions request or a failed topic request answers.
        swiperefreshlayout.setRefreshing(true);
        doRefresh();
    }

    private void doRefresh() {
        NetworkManager.getInstance().topicView(mTopicId, new BaseActivityRequestContext<Topic>(this, Tip.no, Tip.snackbar, false) {
            @Override
            public void onSucc(Topic topic, ResponseData response) {
                super.onSucc(topic, response);
                // Answers can arrive after the activity is destroyed; then this screen's views and
                // state are left alone.
                if (!mDestroyed) {
                    mTopic = topic;
                    fillData();
                    // The spinner stays on through this second request and is turned off by its
                    // answer.
                    loadOpinions(0);
                }
            }

            @Override
            public void onError(int errCode, ResponseData response) {
                super.onError(errCode, response);
                if (!mDestroyed) {
                    // A failed topic load stops the spinner and leaves the opinions as they were.
                    swiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }

    private void fillData() {
        titleBar.setTitle(mTopic.getTitle());
        ImageView image = (ImageView) mHeaderView.findViewById(R.id.image);
        Glide.with(this).load(mTopic.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        ((TextView) mHeaderView.findViewById(R.id.title)).setText(mTopic.getTitle());
        // Two spaces separate the nickname from the time, so a nickname is shown as nickname, two
        // spaces, then the formatted time; with no user only the time is shown.
        String author = mTopic.getUser() == null ? "" : mTopic.getUser().getNickname() + "  ";
        ((TextView) mHeaderView.findViewById(R.id.time)).setText(author + DateUtil.getTime(mTopic.getCreateTime()));

        // One view per content block, in order: a text block is a paragraph, an image block the
        // picture at its url, which opens the photo viewer.
        LinearLayout contents = (LinearLayout) mHeaderView.findViewById(R.id.contents);
        // fillData runs on every refresh, so the old blocks are removed before the current ones
        // are added.
        contents.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (mTopic.getContents() != null) {
            for (final TopicContent content : mTopic.getContents()) {
                if (content.getType() == TopicContent.Type.image) {
                    ImageView imageView = (ImageView) inflater.inflate(R.layout.view_topic_image, contents, false);
                    Glide.with(this).load(content.getText()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.photoView(TopicDetailActivity.this, content.getText());
                        }
                    });
                    contents.addView(imageView);
                } else {
                    TextView textView = (TextView) inflater.inflate(R.layout.view_topic_text, contents, false);
                    textView.setText(content.getText());
                    contents.addView(textView);
                }
            }
        }

        // The listener is off while the server's state is shown, so no request is sent for it.
        collect.setOnCheckedChangeListener(null);
        collect.setChecked(mTopic.isCollected());
        // The count is shown as the box's own text.
        collect.setText(mTopic.getCollectionCount() + "");
        collect.setEnabled(true);
        collect.setOnCheckedChangeListener(new CollectChangeListener());
    }

    private void loadOpinions(final int page) {
        NetworkManager.getInstance().opinionList(page, NetworkManager.Params.OpinionTarget.topic, mTopicId, new BaseActivityRequestContext<PageResult<Opinion>>(this, Tip.no, Tip.snackbar, false) {
            @Override
            public void onSucc(PageResult<Opinion> pageResult, ResponseData response) {
                super.onSucc(pageResult, response);
                if (!mDestroyed) {
                    swiperefreshlayout.setRefreshing(false);
                    // Page 0 replaces the list and any later page is appended; after page 2
                    // arrives mOpinionPage becomes 3.
                    if (page == 0) {
                        mAdapter.setData(pageResult.getList());
                    } else {
                        mAdapter.appendData(pageResult.getList());
                    }
                    mOpinionPage = page + 1;
                    // hasMore decides whether the list may ask again (normal) or shows its end
                    // (nomore).
                    mAdapter.setLoadMoreState(pageResult.isHasMore() ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, ResponseData response) {
                super.onError(errCode, response);
                if (!mDestroyed) {
                    swiperefreshlayout.setRefreshing(false);
                    // A failure never hides a reached end: nomore stays, any other state becomes
                    // error.
                    if (mAdapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                        mAdapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                    }
                }
            }
        });
    }

    @OnClick({R.id.opinion, R.id.share})
    public void onClick(View view) {
        // Both buttons wait for a loaded topic; before that a tap does nothing.
        switch (view.getId()) {
            case R.id.opinion:
                if (mTopic != null) {
                    // A null opinion opens the editor for a new one.
                    IntentUtil.goEditOpinion(this, mTopic, null);
                }
                break;
            case R.id.share:
                if (mTopic != null) {
                    ShareUtil.shareTopic(this, mTopic);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new opinion was published: the topic and its opinions are loaded again.
        if (requestCode == IntentUtil.RequestCode.EDIT_OPINION && resultCode == RESULT_OK) {
            // Scrolls to the top first, so the refreshed list starts at the header.
            list.scrollToPosition(0);
            swiperefreshlayout.setRefreshing(true);
            doRefresh();
        }
    }

    /**
     * The box flips at once and the count follows when the server agrees; on failure the box
     * flips back without sending again.
     */
    private class CollectChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // The box has already changed state by the time this runs; isChecked is the state
            // asked of the server.
            NetworkManager.getInstance().collectTopic(mTopic.getId(), isChecked, new BaseActivityRequestContext<Void>(TopicDetailActivity.this) {
                @Override
                public void onSucc(Void aVoid, ResponseData response) {
                    super.onSucc(aVoid, response);
                    if (!mDestroyed) {
                        mTopic.setCollected(isChecked);
                        // The local count moves by one: 12 becomes 13 on collecting and 12 becomes
                        // 11 on uncollecting.
                        mTopic.setCollectionCount(mTopic.getCollectionCount() + (isChecked ? 1 : -1));
                        collect.setText(mTopic.getCollectionCount() + "");
                    }
                }

                @Override
                public void onError(int errCode, ResponseData response) {
                    super.onError(errCode, response);
                    if (!mDestroyed) {
                        // The listener comes off for the revert and a new instance goes back on
                        // for the user's next change.
                        collect.setOnCheckedChangeListener(null);
                        collect.setChecked(!isChecked);
                        collect.setOnCheckedChangeListener(new CollectChangeListener());
                    }
                }
            });
        }
    }
}
