/*
 * Shows the current user's geese in a horizontally swiping list, with an info panel for the goose
 * in focus, and lets the user feed it, collect its egg, rename it or share it. Every load goes
 * through loadGeese, whose reply fills the list, selects the first goose and redraws the panel.
 * Swiping the list changes selectedGoose and redraws the panel too. refreshInfo always writes into
 * the hidden child of the ViewSwitcher and then flips to it, so each redraw fades from the old
 * panel to the new one. Feed and egg replies copy the new status back onto selectedGoose, redraw
 * the panel and, where the reply carries it, update the food count.
 */
package com.caldezo.goosetalk.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.BaseActivity.Tip;
import com.caldezo.goosetalk.CurrentUser;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Egg;
import com.caldezo.goosetalk.bean.FeedResult;
import com.caldezo.goosetalk.bean.Goose;
import com.caldezo.goosetalk.bean.GooseList;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.fragment.FeedFragment;
import com.caldezo.goosetalk.network.NetworkCallback;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DialogUtils;
import com.caldezo.goosetalk.util.ShareUtil;
import com.caldezo.goosetalk.view.BaseHRecyclerView;
import com.caldezo.goosetalk.view.GooseRecyclerView;

public class GooseTab extends FeedTab {
    @BindView(R.id.food_count)
    TextView foodCount;
    @BindView(R.id.goose_list)
    GooseRecyclerView gooseList;
    @BindView(R.id.goose_info_group)
    ViewSwitcher gooseInfoGroup;
    @BindView(R.id.emptyview)
    TextView emptyview;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout SwipeRefreshLayout;
    /**
     * Goose whose details the panel shows. It is null when the list index points past the last
     * item. refreshInfo, the action buttons, openDetail and the rename classes all read it.
     */
    Goose selectedGoose;
    
    public GooseTab(FeedFragment fragment) {
        super(fragment);
        view = LayoutInflater.from(context).inflate(R.layout.view_goose, null);
        // Binding needs the inflated tree, because the bound fields are looked up inside view.
        ButterKnife.bind(this, view);
        view.setBackgroundResource(R.color.cf6f6f6);
        final LayoutInflater inflat = LayoutInflater.from(context);
        // The factory supplies the two children the switcher alternates between. Each is a fresh
        // copy of the info layout, inflated with false so that the switcher attaches it itself.
        gooseInfoGroup.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return inflat.inflate(R.layout.include_goose_info, gooseInfoGroup, false);
            }
        });
        gooseInfoGroup.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        gooseInfoGroup.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        gooseList.setOnIndexChangeListener(new BaseHRecyclerView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int oldIndex, int newIndex) {
                // An index at or past the item count, such as 3 with three geese, clears the
                // selection. refreshInfo then returns early and leaves the panel as it was.
                if (newIndex < gooseList.getAdapter().getItems().size())
                    selectedGoose = (Goose)gooseList.getAdapter().getItems().get(newIndex);
                else
                    selectedGoose = null;
                refreshInfo();
            }
        });
        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh passes showProgress false, because the swipe spinner already
                // shows that a load is running.
                loadGeese(false);
            }
        });

    }

    /**
     * Fetches the user's geese. Errors show a snackbar, success shows none. Both handlers bail out
     * if the fragment was destroyed meanwhile, and both stop the swipe spinner.
     */
    private void loadGeese(boolean showProgress) {
        NetworkManager.getInstance().fetchGeese(CurrentUser.user.getId(), new NetworkCallback<GooseList>(fragment, Tip.no, Tip.snackbar, showProgress) {
            @Override
            public void onError(int code, ResponseData data) {
                super.onError(code, data);
                if(fragment.destroyed)
                    return;
                SwipeRefreshLayout.setRefreshing(false);
                // On failure the empty view carries the retry text. Tapping it hides the view
                // again and calls onInit.
                emptyview.setVisibility(View.VISIBLE);
                emptyview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyview.setVisibility(View.GONE);
                        onInit();
                    }
                });
                emptyview.setText(R.string.error_retry);
            }

            @Override
            public void onSuccess(GooseList result, ResponseData data) {
                super.onSuccess(result, data);
                if(fragment.destroyed)
                    return;
                SwipeRefreshLayout.setRefreshing(false);
                // The food total comes with every goose list, so the label is refreshed on each
                // load.
                foodCount.setText("拥有草料 （" + result.getFood() + "）");
                gooseList.getAdapter().setData(result.getList());
                gooseList.getAdapter().notifyDataSetChanged();
                // An empty list shows the no-goose message and removes any retry click handler
                // left from an earlier failure. Otherwise the first goose is selected and the list
                // is moved back to its start, so the panel matches the item in view.
                if(result.getList().size() == 0) {
                    emptyview.setVisibility(View.VISIBLE);
                    emptyview.setOnClickListener(null);
                    emptyview.setText(R.string.no_goose);
                }
                else {
                    emptyview.setVisibility(View.GONE);
                    selectedGoose = result.getList().get(0);
                    gooseList.scrollToPosition(0);
                    gooseList.reset();
                    refreshInfo();
                }
            }
        });
    }


    /**
     * Fills the hidden child of the switcher from selectedGoose and then flips to it. With no
     * goose selected it returns before changing any view.
     */
    private void refreshInfo() {
        View info = gooseInfoGroup.getNextView();
        if(selectedGoose == null)
            return;
        gooseInfoGroup.setVisibility(View.VISIBLE);
        TextView nameView = (TextView) info.findViewById(R.id.name);
        TextView info1View = (TextView) info.findViewById(R.id.info1);
        TextView info2View = (TextView) info.findViewById(R.id.info2);
        TextView info3View = (TextView) info.findViewById(R.id.info3);
        TextView renameView = (TextView) info.findViewById(R.id.rename);
        TextView actionButton = (TextView) info.findViewById(R.id.goose_button);

        nameView.setText(selectedGoose.getName());
        // The rarity object supplies the label text, the background and the text colour together.
        info1View.setText(selectedGoose.getRare().getTextRes());
        info1View.setBackgroundResource(selectedGoose.getRare().getBgRes());
        info1View.setTextColor(context.getResources().getColor(selectedGoose.getRare().getColorRes()));
        info2View.setText(selectedGoose.getAge());
        info3View.setText(selectedGoose.getStatusDesc());

        // Only hungry and eggdone geese show the action button. A null status, egging or full
        // makes it INVISIBLE, so it keeps its space in the layout.
        if(selectedGoose.getStatus() == null)
            actionButton.setVisibility(View.INVISIBLE);
        else {
            switch (selectedGoose.getStatus()) {
                case egging:
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                case full:
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                case hungry:
                    actionButton.setVisibility(View.VISIBLE);
                    // The label shows the food cost of one feeding, and the same amount is sent
                    // with the feed request.
                    actionButton.setText(getContext().getResources().getString(R.string.feedgoose, "" + selectedGoose.getFoodPerFeed()));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reply handler reads selectedGoose when the reply arrives. A null
                            // result is ignored after the base handling.
                            NetworkManager.getInstance().feedGoose(selectedGoose.getId(), selectedGoose.getFoodPerFeed(), new NetworkCallback<FeedResult>(fragment, Tip.snackbar, Tip.snackbar, true) {
                                @Override
                                public void onSuccess(FeedResult result, ResponseData data) {
                                    super.onSuccess(result, data);
                                    if(fragment.destroyed || result == null)
                                        return;
                                    // Only the status and the status text are copied from the
                                    // returned goose before redrawing. The food count is updated
                                    // even when the reply has no goose.
                                    Goose goose = result.getGoose();
                                    if (goose != null) {
                                        selectedGoose.setStatusDesc(goose.getStatusDesc());
                                        selectedGoose.setStatus(goose.getStatus());
                                        refreshInfo();
                                    }
                                    foodCount.setText("拥有草料 （" + result.getFood() + "）");
                                }
                            });
                        }
                    });
                    break;
                case eggdone:
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.getegg);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The success tip is off because the outcome is shown in the egg
                            // dialog instead, using the server message and the returned egg.
                            NetworkManager.getInstance().collectEgg(selectedGoose.getId(), new NetworkCallback<Egg.EggResult>(fragment, Tip.no, Tip.snackbar, true) {
                                @Override
                                public void onSuccess(Egg.EggResult result, ResponseData data) {
                                    super.onSuccess(result, data);
                                    if(fragment.destroyed)
                                        return;
                                    selectedGoose.setStatusDesc(result.getGoose().getStatusDesc());
                                    selectedGoose.setStatus(result.getGoose().getStatus());
                                    refreshInfo();
                                    DialogUtils.showEggResult(getContext(), data.getResMessage(), result.getEgg());
                                }
                            });
                        }
                    });
                    break;
            }
        }
        // The rename handler keeps this panel's name view, which becomes the visible one after
        // showNext.
        renameView.setOnClickListener(new RenameListener(this, nameView));
        // Flips to the view just filled, fading out the panel that was showing.
        gooseInfoGroup.showNext();
    }

    /**
     * Nothing to prepare here: the constructor wires the views, and onShow starts loading.
     */
    @Override
    public void onInit() {}

    @Override
    public void onShow() {
        // Reloads each time the tab is shown.
        super.onShow();
        refresh();
    }

    @Override
    public void openDetail() {
        super.openDetail();
        // With no goose selected, a toast is shown instead of opening the share flow.
        if(selectedGoose == null) {
            fragment.showToast(R.string.no_goose);
            return;
        }
        ShareUtil.share((BaseActivity) fragment.getActivity(), selectedGoose);
    }

    @Override
    public void refresh() {
        // The spinner is turned on here because loadGeese only ever turns it off.
        SwipeRefreshLayout.setRefreshing(true);
        loadGeese(false);
    }
}
