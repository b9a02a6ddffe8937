/*
 * Connects the activity's view fields to views in a layout, and clears them again. The
 * one-argument constructor uses the window's decor view as the search root and delegates to the
 * two-argument one, which fills every field by id. unbind nulls the same fields and can succeed
 * only once per binding.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.CardContainer;
import com.caldezo.goosetalk.view.CardDetailViewGroup;
import com.caldezo.goosetalk.view.Titlebar;

public class DesignCardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a cleared binding.
   */
  private DesignCardDetailActivity target;

  @UiThread
  public DesignCardDetailActivity_ViewBinding(DesignCardDetailActivity target) {
    // The decor view covers the whole window, so the content from setContentView must already be
    // in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DesignCardDetailActivity_ViewBinding(DesignCardDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, and the quoted
    // field name goes into that error message.
    target.cardBackImage = Utils.findRequiredViewAsType(source, R.id.card_back_image, "field 'cardBackImage'", ImageView.class);
    target.cardBackTitle = Utils.findRequiredViewAsType(source, R.id.card_back_title, "field 'cardBackTitle'", TextView.class);
    target.cardBackContent = Utils.findRequiredViewAsType(source, R.id.card_back_content, "field 'cardBackContent'", TextView.class);
    target.contentGroup = Utils.findRequiredViewAsType(source, R.id.content_group, "field 'contentGroup'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.cardScroll = Utils.findRequiredViewAsType(source, R.id.card_scroll, "field 'cardScroll'", ScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardContainer.class);
    target.cardDetailViewGroup = Utils.findRequiredViewAsType(source, R.id.cardDetailViewGroup, "field 'cardDetailViewGroup'", CardDetailViewGroup.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", TextView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    // titleLine is a plain View field, so no type check is needed for it.
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignCardDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.cardBackImage = null;
    target.cardBackTitle = null;
    target.cardBackContent = null;
    target.contentGroup = null;
    target.content = null;
    target.text = null;
    target.image = null;
    target.card = null;
    target.cardScroll = null;
    target.container = null;
    target.cardDetailViewGroup = null;
    target.titleLeft = null;
    target.titleMiddle = null;
    target.titleRight = null;
    target.titleLine = null;
    target.titleBar = null;
  }
}
