/*
 * Binds the @BindView fields of SelectSaleActivity to views in its layout and clears them again.
 * The one-argument constructor looks the views up from the activity's window, the two-argument one
 * from any given root view. unbind nulls every bound field and may be called only once per
 * binding.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class SelectSaleActivity_ViewBinding implements Unbinder {
    private SelectSaleActivity target;

    @UiThread
    public SelectSaleActivity_ViewBinding(SelectSaleActivity target) {
        // Searches the whole window via the decor view, so the content view must already be set,
        // as it is before ButterKnife.bind in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectSaleActivity_ViewBinding(SelectSaleActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so a layout change shows up at bind time rather than as a null field
        // later.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.moneyGroup = Utils.findRequiredViewAsType(source, R.id.money_group, "field 'moneyGroup'", LinearLayout.class);
        target.eggGroup = Utils.findRequiredViewAsType(source, R.id.egg_group, "field 'eggGroup'", LinearLayout.class);
        target.cardText = Utils.findRequiredViewAsType(source, R.id.card_text, "field 'cardText'", TextView.class);
        target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", RecyclerView.class);
        target.dcardGroup = Utils.findRequiredViewAsType(source, R.id.dcard_group, "field 'dcardGroup'", LinearLayout.class);
        target.gooseText = Utils.findRequiredViewAsType(source, R.id.goose_text, "field 'gooseText'", TextView.class);
        target.gooseList = Utils.findRequiredViewAsType(source, R.id.goose_list, "field 'gooseList'", RecyclerView.class);
        target.gooseGroup = Utils.findRequiredViewAsType(source, R.id.goose_group, "field 'gooseGroup'", LinearLayout.class);
        target.card2Text = Utils.findRequiredViewAsType(source, R.id.card2_text, "field 'card2Text'", TextView.class);
        target.card2List = Utils.findRequiredViewAsType(source, R.id.card2_list, "field 'card2List'", RecyclerView.class);
        target.gcardGroup = Utils.findRequiredViewAsType(source, R.id.gcard_group, "field 'gcardGroup'", LinearLayout.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSaleActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be released even while the activity object
        // itself is still referenced.
        target.titleBar = null;
        target.moneyGroup = null;
        target.eggGroup = null;
        target.cardText = null;
        target.cardList = null;
        target.dcardGroup = null;
        target.gooseText = null;
        target.gooseList = null;
        target.gooseGroup = null;
        target.card2Text = null;
        target.card2List = null;
        target.gcardGroup = null;
        target.swiperefreshlayout = null;
    }
}
