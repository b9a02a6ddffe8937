/*
 * Feed tab for the user's wallet: a coin balance and three horizontal lists of eggs, cards and
 * gifts, all filled from one wallet request. setUp wires each list's adapter and item click, plus
 * the swipe listener, and both refresh and swipes go through loadWallet. Opening one egg, or all
 * eggs through the button with a null egg, calls openEgg. Its response is queued into rewards and
 * shown as a chain of dialogs, one reward each.
 */
package com.caldezo.goosetalk.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.BaseRecyclerAdapter;
import com.caldezo.goosetalk.adapter.EggAdapter;
import com.caldezo.goosetalk.adapter.SpeCardAdapter;
import com.caldezo.goosetalk.bean.Egg;
import com.caldezo.goosetalk.bean.Goose;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.SpeCard;
import com.caldezo.goosetalk.bean.Wallet;
import com.caldezo.goosetalk.fragment.FeedFragment;
import com.caldezo.goosetalk.network.NetworkCallback;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DialogUtils;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.Navigator;

import java.util.LinkedList;

public class WalletTab extends FeedTab {
  @BindView(R.id.money_text)
  TextView moneyText;
  @BindView(R.id.get_money)
  TextView getMoney;
  @BindView(R.id.money_group)
  LinearLayout moneyGroup;
  @BindView(R.id.egg_text)
  TextView eggText;
  @BindView(R.id.get_all_egg)
  TextView getAllEgg;
  @BindView(R.id.egg_list)
  RecyclerView eggList;
  @BindView(R.id.card_text)
  TextView cardText;
  @BindView(R.id.card_list)
  RecyclerView cardList;
  @BindView(R.id.card2_text)
  TextView card2Text;
  @BindView(R.id.card2_list)
  RecyclerView card2List;
  @BindView(R.id.swiperefreshlayout)
  SwipeRefreshLayout swiperefreshlayout;

  private EggAdapter eggAdapter;
  private SpeCardAdapter cardAdapter;
  private SpeCardAdapter giftAdapter;
  /**
   * Raw queue of pending rewards that mixes money text Strings, SpeCard and Goose objects;
   * showNextReward pops from the front, so rewards are shown in the order they were added.
   */
  private LinkedList rewards = new LinkedList();

  public WalletTab(FeedFragment feedFragment) {
    super(feedFragment);
    rootView = LayoutInflater.from(context).inflate(R.layout.include_wallet, null);
    ButterKnife.bind(this, rootView);
  }

  @Override
  public void setUp() {
    eggAdapter = new EggAdapter(context);
    eggList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    eggList.setAdapter(eggAdapter);
    eggAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
      @Override
      public void onItemClick(View view, int postion) {
        openEgg((Egg) eggAdapter.getList().get(postion));
      }
    });
    cardAdapter = new SpeCardAdapter(context);
    cardList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    cardList.setAdapter(cardAdapter);
    cardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
      @Override
      public void onItemClick(View view, int postion) {
        IntentUtil.goDesignCardDetail(context, (SpeCard) cardAdapter.getList().get(postion));
      }
    });
    giftAdapter = new SpeCardAdapter(context);
    card2List.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    card2List.setAdapter(giftAdapter);
    giftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
      @Override
      public void onItemClick(View view, int postion) {
        // Gift clicks pass the card's title and external URL to Navigator, whereas clicks in the
        // card list open the design-card detail screen.
        SpeCard card = (SpeCard) giftAdapter.getList().get(postion);
        Navigator.openExternalUrl(context, card.getTitle(), card.getExtUrl());
      }
    });
    swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadWallet();
      }
    });
  }

  private void openEgg(Egg egg) {
    NetworkManager.getInstance()
          .openEgg(egg == null ? -1L : egg.getId(), egg == null,
              new NetworkCallback<Wallet>(fragment, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, true) {
      @Override
      public void onSuccess(Wallet wallet, ResponseData responseData) {
        super.onSuccess(wallet, responseData);
        if (WalletTab.this.fragment.destroyed) {
          return;
        }
        // Starts a wallet reload before the rewards are shown; the reload is asynchronous and does
        // not wait for the dialogs.
        refresh();
        // Clearing first drops any rewards left from an earlier open whose dialogs were not all
        // clicked through. The queue order is money, then gifts, then cards, then geese.
        rewards.clear();
        // Money is queued only when it is non-zero, and it goes in as its display text rather than
        // as the number.
        if (wallet.getMoney() != 0) {
          rewards.add(wallet.getMoneyText());
        }
        if (wallet.getGifts() != null) {
          for (SpeCard card : wallet.getGifts()) {
            rewards.add(card);
          }
        }
        if (wallet.getCards() != null) {
          for (SpeCard card : wallet.getCards()) {
            rewards.add(card);
          }
        }
        if (wallet.getGeese() != null) {
          for (Goose goose : wallet.getGeese()) {
            rewards.add(goose);
          }
        }
        showNextReward();
      }
    });
  }

  private void loadWallet() {
    NetworkManager.getInstance().getWallet(new NetworkCallback<Wallet>(fragment,
        BaseActivity.Tip.no,
        BaseActivity.Tip.snackbar, false) {
      @Override
      public void onSuccess(Wallet wallet, ResponseData responseData) {
        super.onSuccess(wallet, responseData);
        if (WalletTab.this.fragment.destroyed) {
          return;
        }
        swiperefreshlayout.setRefreshing(false);
        // Each label is a fixed prefix followed by the balance text or by the size of the matching
        // list.
        moneyText.setText("我的鹅币：" + wallet.getMoneyText());
        eggText.setText("我的鹅蛋：" + wallet.getEggs().size());
        cardText.setText("我的珍藏卡片：" + wallet.getCards().size());
        card2Text.setText("我的实物卡片：" + wallet.getGifts().size());
        eggAdapter.setList(wallet.getEggs());
        eggAdapter.notifyDataSetChanged();
        cardAdapter.setList(wallet.getCards());
        cardAdapter.notifyDataSetChanged();
        giftAdapter.setList(wallet.getGifts());
        giftAdapter.notifyDataSetChanged();

        // Empty lists are set to GONE so they take no space and only their label remains; for
        // example, zero eggs hides eggList.
        eggList.setVisibility(wallet.getEggs().size() > 0 ? View.VISIBLE : View.GONE);
        cardList.setVisibility(wallet.getCards().size() > 0 ? View.VISIBLE : View.GONE);
        card2List.setVisibility(wallet.getGifts().size() > 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onFailure(int code, ResponseData errorMsg) {
        super.onFailure(code, errorMsg);
        if (WalletTab.this.fragment.destroyed) {
          return;
        }
        swiperefreshlayout.setRefreshing(false);
      }
    });
  }

  // Shows the queued rewards one dialog at a time; closing a dialog shows the next one.
  private void showNextReward() {
    // An empty queue shows nothing, which ends the chain of dialogs.
    if (rewards != null && rewards.size() > 0) {
      Object reward = rewards.pop();

      // cardType defaults to true and the message and image default to empty. So a money String
      // gets the card-style dialog with no image, a Goose sets cardType to false, and a SpeCard
      // keeps it true only for the design type.
      boolean cardType = true;
      String message = "";
      String imageUrl = "";
      if (reward instanceof String) {
        message = "获得鹅币「" + reward + "」";
      } else {
        if (reward instanceof Goose) {
          Goose goose = (Goose) reward;
          message = "获得一只鹅 「" + goose.getName() + "」";
          imageUrl = goose.getImageUrl();
          cardType = false;
        } else if (reward instanceof SpeCard) {
          SpeCard card = (SpeCard) reward;
          cardType = card.getType() == SpeCard.Type.design;
          message = "获得" + (cardType ? "珍藏卡" : "实物卡") + " 「" + card.getTitle() + "」";
          imageUrl = card.getImage();
        }
      }

      DialogUtils.showRewardDialog(context, cardType, message, imageUrl, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showNextReward();
        }
      });
    }
  }

  @Override
  public void refresh() {
    // The spinner is turned on here because calling loadWallet directly skips the swipe gesture
    // that would otherwise show it.
    swiperefreshlayout.setRefreshing(true);
    loadWallet();
  }

  @OnClick({ R.id.get_money, R.id.get_all_egg })
  public void onViewClicked(View view) {
    // Both bound buttons share this handler and are told apart by view id: get_money opens the
    // money web page, and get_all_egg opens all eggs at once.
    switch (view.getId()) {
      case R.id.get_money:
        Navigator.openWebPage(context, R.string.getmoney, NetworkManager.WebPage.GET_MONEY);
        break;
      case R.id.get_all_egg:
        openEgg(null);
        break;
    }
  }
}
