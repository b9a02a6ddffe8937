/*
 * Connects a WalletTab to its inflated layout. The constructor finds eleven required views by id
 * and stores them in the tab's fields. It routes clicks on get_money and get_all_egg to the tab's
 * onViewClicked through debouncing listeners. unbind clears every field and both listeners and can
 * run only once; later calls throw.
 */
package com.caldezo.goosetalk.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class WalletTab_ViewBinding implements Unbinder {
  private WalletTab target;

  /**
   * The two clickable views are kept apart from the tab's fields so unbind can detach their
   * listeners after those fields are nulled.
   */
  private View getMoneyView;

  private View getAllEggView;

  @UiThread
  public WalletTab_ViewBinding(final WalletTab target, View source) {
    this.target = target;

    // One reusable local holds each clickable view through its lookup, cast and listener setup.
    View view;
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'moneyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_money, "field 'getMoney' and method 'onViewClicked'");
    target.getMoney = Utils.castView(view, R.id.get_money, "field 'getMoney'", TextView.class);
    getMoneyView = view;
    // The debouncing listener filters out rapid repeat clicks and passes the clicked view on, so
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.moneyGroup = Utils.findRequiredViewAsType(source, R.id.money_group, "field 'moneyGroup'", LinearLayout.class);
    target.eggText = Utils.findRequiredViewAsType(source, R.id.egg_text, "field 'eggText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_all_egg, "field 'getAllEgg' and method 'onViewClicked'");
    target.getAllEgg = Utils.castView(view, R.id.get_all_egg, "field 'getAllEgg'", TextView.class);
    getAllEggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.eggList = Utils.findRequiredViewAsType(source, R.id.egg_list, "field 'eggList'", RecyclerView.class);
    target.cardText = Utils.findRequiredViewAsType(source, R.id.card_text, "field 'cardText'", TextView.class);
    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", RecyclerView.class);
    target.card2Text = Utils.findRequiredViewAsType(source, R.id.card2_text, "field 'card2Text'", TextView.class);
    target.card2List = Utils.findRequiredViewAsType(source, R.id.card2_list, "field 'card2List'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTab target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled before its fields so the null check above rejects a second unbind.
    this.target = null;

    target.moneyText = null;
    target.getMoney = null;
    target.moneyGroup = null;
    target.eggText = null;
    target.getAllEgg = null;
    target.eggList = null;
    target.cardText = null;
    target.cardList = null;
    target.card2Text = null;
    target.card2List = null;
    target.swiperefreshlayout = null;

    // Listeners are removed last, once the tab no longer holds references to the views.
    getMoneyView.setOnClickListener(null);
    getMoneyView = null;
    getAllEggView.setOnClickListener(null);
    getAllEggView = null;
  }
}
