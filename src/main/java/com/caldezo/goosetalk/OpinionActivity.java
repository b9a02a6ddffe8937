/*
 * Shows the opinions posted on a card or an image talk and lets the user add a new one or reply to
 * one. onCreate reads the target from the intent extras and hands the same target type and id to
 * the input panel, the adapter and every list request, then starts a first load from page 0.
 * loadOpinions fills the adapter one page at a time and advances the page counter on each success,
 * so the adapter's load-more callback asks for the next page. Taps on a row, the input field or
 * the type button open the input panel in reply or top-level mode. Pictures that are picked or
 * captured come back through onActivityResult to the same panel.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.OpinionV2Adapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.tracking.SessionTracker;
import com.caldezo.goosetalk.audio.AudioSettings;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.OpinionInputPanel;
import com.caldezo.goosetalk.view.Titlebar;

import java.io.File;

public class OpinionActivity extends BaseActivity {

  @BindView(R.id.title_bar) Titlebar titleBar;
  @BindView(R.id.list) RecyclerView list;
  @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swiperefreshlayout;

  @BindView(R.id.type_button) ImageView typeButton;
  @BindView(R.id.input) TextView input;
  @BindView(R.id.bottom_group) LinearLayout bottomGroup;

  @BindView(R.id.opinion_input_panel) OpinionInputPanel opinionInputPanel;

  /**
   * Only one of card and imageTalk is used. isCard, fixed in onCreate, decides which one supplies
   * the target type, id and title everywhere after.
   */
  private Card card;
  private ImageTalk imageTalk;
  private boolean isCard;

  private OpinionV2Adapter adapter;

  /**
   * Next page to request when the adapter asks for more. Each success sets it to the loaded page
   * plus one, so after pages 0 and 1 it holds 2.
   */
  private int page = 0;
  private boolean hasMore = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_opinion);
    ButterKnife.bind(this);

    titleBar.setTitle(R.string.opinion).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        close();
      }
    });
    // The intent must carry a card or an image talk. When card is present it wins; otherwise
    // imageTalk is dereferenced and must not be null.
    card = (Card) getIntent().getSerializableExtra("card");
    imageTalk = (ImageTalk) getIntent().getSerializableExtra("imagetalk");
    isCard = card != null;
    String target = isCard ? card.getTitle() : imageTalk.getTitle();
    input.setHint(getResources().getString(R.string.input_opinion, target));

    opinionInputPanel.setTarget(isCard ? NetworkManager.Params.OpinionTarget.card
                                    : NetworkManager.Params.OpinionTarget.imagetalk, isCard ? card.getId() : imageTalk.getId());
    opinionInputPanel.setDefaultText(getResources().getString(R.string.input_opinion, target));

    list.setLayoutManager(new LinearLayoutManager(this));
    adapter = new OpinionV2Adapter(this, list);
    adapter.setTarget(isCard ? NetworkManager.Params.OpinionTarget.card
                                 : NetworkManager.Params.OpinionTarget.imagetalk, isCard ? card.getId() : imageTalk.getId());
    swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refresh();
      }
    });
    list.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View v, int pos) {
        // A tap on a row makes that opinion the reply target before the input opens. The
        // bottom-bar controls clear it again.
        opinionInputPanel.setReply(adapter.getData().get(pos));
        opinionInputPanel.openInput(true);
      }
    });
    adapter.setOnMoreDataLoadListener(new BaseHeaderRecyclerViewAdapter.LoadMoreDataListener() {
      @Override
      public void loadMoreData() {
        loadOpinions(page);
      }
    });
    // The spinner is turned on by hand because setRefreshing does not fire the refresh listener,
    // so the load is started explicitly right after.
    swiperefreshlayout.setRefreshing(true);
    refresh();
    setTrackingEnabled(true);
  }

  private void setTrackingEnabled(boolean enabled) {
    AudioSettings.getInstance().setEnabled(enabled);
    SessionTracker.getInstance(this).setEnabled(enabled);
  }

  private void close() {
    // Closing always reports RESULT_OK, after stopping the session tracker that onCreate enabled.
    SessionTracker.getInstance(this).stop();
    setResult(RESULT_OK);
    finish();
  }

  public void refresh() {
    loadOpinions(0);
  }

  private void loadOpinions(final int pageNum) {
    NetworkManager.getInstance().opinionList(pageNum, isCard ? NetworkManager.Params.OpinionTarget.card
                                              : NetworkManager.Params.OpinionTarget.imagetalk, isCard ? card.getId() : imageTalk.getId(),
                         new BaseActivityRequestContext<PageResult<Opinion>>(this, Tip.no, Tip.snackbar, false) {
                           @Override
                           public void onError(int statusCode, ResponseData responseData) {
                             super.onError(statusCode, responseData);
                             // The response can arrive after the activity is destroyed. Returning
                             // here keeps the callback away from released views.
                             if (mDestroyed) {
                               return;
                             }
                             // A failed load keeps the nomore state if the end was already
                             // reached. Otherwise the adapter is put in its error state.
                             if (adapter.getLoadMoreState() != BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore) {
                               adapter.setLoadMoreState(BaseHeaderRecyclerViewAdapter.LoadMoreState.error);
                             }
                             swiperefreshlayout.setRefreshing(false);
                           }

                           @Override
                           public void onSucc(PageResult<Opinion> responseObject, ResponseData responseData) {
                             super.onSucc(responseObject, responseData);
                             if (mDestroyed) {
                               return;
                             }
                             swiperefreshlayout.setRefreshing(false);
                             // Replace or append follows the page number echoed in the response,
                             // not pageNum. A page-0 response replaces the list and any other page
                             // appends to it.
                             if (responseObject.getPage() == 0) {
                               adapter.setData(responseObject.getList());
                             } else {
                               adapter.appendData(responseObject.getList());
                             }
                             // The counter comes from the requested pageNum. A refresh after three
                             // loaded pages therefore resets it to 1.
                             page = pageNum + 1;
                             hasMore = responseObject.isHasMore();
                             adapter.setLoadMoreState(
                                 hasMore ? BaseHeaderRecyclerViewAdapter.LoadMoreState.normal : BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore);
                             adapter.notifyDataSetChanged();
                           }
                         });
  }

  @OnClick({ R.id.type_button, R.id.input })
  public void onViewClicked(View view) {
    // Both bottom-bar controls clear any reply target first, so what is typed next is a top-level
    // opinion on the card or image talk.
    switch (view.getId()) {
      case R.id.type_button:
        opinionInputPanel.setReply(null);
        opinionInputPanel.openTypeSelector(true);
        break;
      case R.id.input:
        opinionInputPanel.setReply(null);
        opinionInputPanel.openInput(true);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case IntentUtil.RequestCode.SEL_PICTURE:
        String imagePath = null;
        if (resultCode == RESULT_OK) {
          if (data.getDataString().contains("content")) {
            Uri uri = data.getData();
            imagePath = getPathFromUri(uri);
          } else {
            imagePath = data.getDataString();
            imagePath = imagePath.replace("file://", "");
          }
          // getPathFromUri can return null; in that case no picture is passed to the panel.
          if (imagePath != null)
            opinionInputPanel.setPicture(new File(imagePath));
        }
        break;
      case IntentUtil.RequestCode.TAKE_PHOTO:
        if (resultCode == RESULT_OK) {
          // A taken photo is read from a fixed file name in the external storage root, so the
          // capture must have written its output there.
          File fileImg = new File(Environment.getExternalStorageDirectory(), "opinion.jpg");
          opinionInputPanel.setPicture(fileImg);
        }
        break;
    }
  }

  /**
   * Falls back to the URI's own path when the query returns no cursor. Otherwise it reads the DATA
   * column of the first row, or gives null when there is no row or no such column.
   */
  public String getPathFromUri(Uri contentUri) {
    Cursor cursor =
        getContentResolver().query(contentUri, null, null, null, null);
    if (cursor == null) {
      return contentUri.getPath();
    } else {
      int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
      String path = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : null;
      cursor.close();
      return path;
    }
  }

  @Override
  public void onBackPressed() {
    // Back goes through close, so the result and the tracker stop match the title-bar back button.
    close();
  }
}
