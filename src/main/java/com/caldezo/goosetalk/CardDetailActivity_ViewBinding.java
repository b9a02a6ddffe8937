/*
 * Binds CardDetailActivity's view fields to views found under a root view, and wires the opinion
 * and share views to the activity's onClick. Building it from the activity alone uses the window's
 * decor view as that root. Each lookup requires the view to exist with the stated type, and the
 * description string names the field in the failure message. unbind reverses the work: it nulls
 * every bound field, drops the two click listeners and clears its own target, so a second unbind
 * throws.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.CardContainer;
import com.caldezo.goosetalk.view.CardDetailViewGroup;
import com.caldezo.goosetalk.view.CardInfoView;
import com.caldezo.goosetalk.view.CardNetView;
import com.caldezo.goosetalk.view.SlideNetView;
import com.caldezo.goosetalk.view.Titlebar;

public class CardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private CardDetailActivity target;

  /**
   * Opinion view, kept so unbind can remove the click listener set on it.
   */
  private View view2131558574;

  /**
   * Share view, kept for the same reason as the opinion view.
   */
  private View view2131558598;

  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    // Searches from the decor view, so every bound id must be somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardDetailActivity_ViewBinding(final CardDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class. A
    // layout change that drops or retypes one of these views therefore fails here at bind time,
    // not at first use.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardContainer.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.rotate = Utils.findRequiredViewAsType(source, R.id.rotate, "field 'rotate'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.cardDetailViewGroup = Utils.findRequiredViewAsType(source, R.id.cardDetailViewGroup, "field 'cardDetailViewGroup'", CardDetailViewGroup.class);
    target.buttonGroup = Utils.findRequiredViewAsType(source, R.id.buttonGroup, "field 'buttonGroup'", FrameLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", CardInfoView.class);
    // Looked up as a plain View first, because the same view is both cast into the field and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.opinion, "field 'opinion' and method 'onClick'");
    target.opinion = Utils.castView(view, R.id.opinion, "field 'opinion'", TextView.class);
    view2131558574 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // calls onClick once. Opinion and share both go to the same onClick, which has to tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
    view2131558598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardnet = Utils.findRequiredViewAsType(source, R.id.cardnet, "field 'cardnet'", CardNetView.class);
    target.cardpage = Utils.findRequiredViewAsType(source, R.id.cardpage, "field 'cardpage'", LinearLayout.class);
    target.slideNetButtonIcon = Utils.findRequiredViewAsType(source, R.id.slide_net_button_icon, "field 'slideNetButtonIcon'", ImageView.class);
    target.slideNetButton = Utils.findRequiredViewAsType(source, R.id.slide_net_button, "field 'slideNetButton'", FrameLayout.class);
    target.slideNetContent = Utils.findRequiredViewAsType(source, R.id.slide_net_content, "field 'slideNetContent'", LinearLayout.class);
    target.slideNet = Utils.findRequiredViewAsType(source, R.id.slide_net, "field 'slideNet'", SlideNetView.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    // titleLine is bound as a plain View, so no type check is made for it.
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.slideNetContentGroup = Utils.findRequiredViewAsType(source, R.id.slide_net_content_group, "field 'slideNetContentGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above fails on any later call.
    this.target = null;

    target.text = null;
    target.image = null;
    target.card = null;
    target.container = null;
    target.info = null;
    target.rotate = null;
    target.list = null;
    target.swiperefreshlayout = null;
    target.cardDetailViewGroup = null;
    target.buttonGroup = null;
    target.titleBar = null;
    target.content = null;
    target.opinion = null;
    target.collect = null;
    target.share = null;
    target.cardnet = null;
    target.cardpage = null;
    target.slideNetButtonIcon = null;
    target.slideNetButton = null;
    target.slideNetContent = null;
    target.slideNet = null;
    target.titleLeft = null;
    target.titleText = null;
    target.titleMiddle = null;
    target.titleRight = null;
    target.titleLine = null;
    target.slideNetContentGroup = null;

    // The listeners are removed from the kept views so those views no longer call into the
    // activity after unbinding.
    view2131558574.setOnClickListener(null);
    view2131558574 = null;
    view2131558598.setOnClickListener(null);
    view2131558598 = null;
  }
}
