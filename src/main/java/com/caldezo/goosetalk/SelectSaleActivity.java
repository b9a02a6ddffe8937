/*
 * Screen that lists what the user owns and lets them pick one item to put up for sale. It loads
 * the wallet from the server and fills three horizontal lists from its geese, cards and gifts. A
 * tap on an item opens a price input dialog whose SaleConfirmListener carries the item's type, id
 * and title; ConfirmClickListener sends the sale, and SaleResultCallback finishes this screen with
 * RESULT_OK once the sale succeeds. Pulling down the swipe layout reloads the wallet.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.adapter.BaseRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.SelectGooseAdapter;
import com.caldezo.goosetalk.adapter.SpeCardAdapter;
import com.caldezo.goosetalk.bean.Goose;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Sale;
import com.caldezo.goosetalk.bean.SpeCard;
import com.caldezo.goosetalk.bean.Wallet;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.DialogUtil;
import com.caldezo.goosetalk.view.Titlebar;

public class SelectSaleActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.money_group)
    LinearLayout moneyGroup;
    @BindView(R.id.egg_group)
    LinearLayout eggGroup;
    @BindView(R.id.card_text)
    TextView cardText;
    @BindView(R.id.card_list)
    RecyclerView cardList;
    @BindView(R.id.dcard_group)
    LinearLayout dcardGroup;
    @BindView(R.id.goose_text)
    TextView gooseText;
    @BindView(R.id.goose_list)
    RecyclerView gooseList;
    @BindView(R.id.goose_group)
    LinearLayout gooseGroup;
    @BindView(R.id.card2_text)
    TextView card2Text;
    @BindView(R.id.card2_list)
    RecyclerView card2List;
    @BindView(R.id.gcard_group)
    LinearLayout gcardGroup;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Each adapter backs one horizontal list and is refilled in full on every wallet load; item
     * clicks index into its getData().
     */
    private SelectGooseAdapter gooseAdapter;
    private SpeCardAdapter cardAdapter;
    private SpeCardAdapter card2Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sale);
        ButterKnife.bind(this);

        titleBar.setTitle(R.string.selectsale).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaves without setting a result, so the caller gets Android's default
                        // RESULT_CANCELED.
                        finish();
                    }
                });
        // Only the goose section is made visible by this code; the money and egg sections of the
        // layout are hidden.
        moneyGroup.setVisibility(View.GONE);
        eggGroup.setVisibility(View.GONE);
        gooseGroup.setVisibility(View.VISIBLE);
        gooseAdapter = new SelectGooseAdapter(this);
        gooseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gooseList.setAdapter(gooseAdapter);
        gooseAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Goose taps pass no card, which sends showSaleDialog down its goose branch.
                showSaleDialog(null, gooseAdapter.getData().get(pos));
            }
        });

        cardAdapter = new SpeCardAdapter(this);
        cardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cardList.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                SpeCard card = cardAdapter.getData().get(pos);
                // Card taps pass no goose; the card's own type later decides whether it is sold as
                // a card or as a gift.
                showSaleDialog(card, null);
            }
        });

        card2Adapter = new SpeCardAdapter(this);
        card2List.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        card2List.setAdapter(card2Adapter);
        card2Adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                SpeCard card = card2Adapter.getData().get(pos);
                // Handled the same way as the first card list, since both lists hold SpeCard items
                // and are told apart only by the type each card carries.
                showSaleDialog(card, null);
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture already shows the spinner, so the request is issued directly
                // instead of through refreshWallet.
                loadWallet();
            }
        });
        // Initial load when the screen is created.
        refreshWallet();
    }

    /**
     * Shows the spinner by hand because no swipe started this load, then requests the wallet.
     */
    private void refreshWallet() {
        swiperefreshlayout.setRefreshing(true);
        loadWallet();
    }

    private void loadWallet() {
        NetworkManager.getInstance()
                .getWallet(new BaseActivityRequestContext<Wallet>(this, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, false) {
                    @Override
                    public void onSucc(Wallet wallet, ResponseData data) {
                        super.onSucc(wallet, data);
                        // The response may come back after the activity is destroyed, in which
                        // case no views are touched.
                        if (SelectSaleActivity.this.mDestroyed) return;
                        swiperefreshlayout.setRefreshing(false);
                        // Each heading shows a label followed by its item count, so an empty
                        // wallet shows counts of 0 while the lists below are hidden.
                        gooseText.setText("我的鹅：" + wallet.getGeese().size());
                        cardText.setText("我的珍藏卡片：" + wallet.getCards().size());
                        card2Text.setText("我的实物卡片：" + wallet.getGifts().size());
                        gooseAdapter.setData(wallet.getGeese());
                        gooseAdapter.notifyDataSetChanged();
                        cardAdapter.setData(wallet.getCards());
                        cardAdapter.notifyDataSetChanged();
                        card2Adapter.setData(wallet.getGifts());
                        card2Adapter.notifyDataSetChanged();
                        // An empty list is set to GONE so its space collapses, while its count
                        // heading stays visible.
                        gooseList.setVisibility(wallet.getGeese().size() > 0 ? View.VISIBLE : View.GONE);
                        cardList.setVisibility(wallet.getCards().size() > 0 ? View.VISIBLE : View.GONE);
                        card2List.setVisibility(wallet.getGifts().size() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int errorCode, ResponseData data) {
                        super.onError(errorCode, data);
                        if (SelectSaleActivity.this.mDestroyed) return;
                        // Only the spinner is reset on error; the lists keep whatever the last
                        // successful load put in them.
                        swiperefreshlayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Callers pass exactly one non-null item: the card is used whenever it is set, and only
     * otherwise is the goose read.
     */
    private void showSaleDialog(SpeCard card, Goose goose) {
        String imageUrl;
        Sale.Type type;
        long id;
        String title;
        if (card != null) {
            title = card.getTitle();
            imageUrl = card.getImage();
            id = card.getId();
            // Design cards are sold as Sale.Type.card; every other card type maps to
            // Sale.Type.gift.
            type = card.getType() == SpeCard.Type.design ? Sale.Type.card : Sale.Type.gift;
        } else {
            title = goose.getName();
            imageUrl = goose.getImageUrl();
            id = goose.getId();
            type = Sale.Type.goose;
        }
        // The dialog shows the item image, and the listener keeps the title, type and id for the
        // confirmation step.
        DialogUtil.showInputDialog(this, imageUrl, new SaleConfirmListener(this, title, type, id));
    }
}
