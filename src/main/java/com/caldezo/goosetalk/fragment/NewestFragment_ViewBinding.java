/*
 * Connects NewestFragment's view fields to the views in its inflated layout and clears them again.
 * The constructor looks up each id under the source view and casts it to the field's type, so a
 * missing id or a wrong type fails at bind time. unbind nulls every field and the stored target,
 * so a second unbind throws IllegalStateException.
 */
package com.caldezo.goosetalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.view.CardRecyclerView;
import com.caldezo.goosetalk.view.Titlebar;

public class NewestFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  private NewestFragment target;

  @UiThread
  public NewestFragment_ViewBinding(NewestFragment target, View source) {
    this.target = target;

    // The ids match the @BindView annotations in NewestFragment, and all seven are required.
    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", CardRecyclerView.class);
    target.titleSwitcher = Utils.findRequiredViewAsType(source, R.id.title_switcher, "field 'titleSwitcher'", TextSwitcher.class);
    target.descSwitcher = Utils.findRequiredViewAsType(source, R.id.desc_switcher, "field 'descSwitcher'", TextSwitcher.class);
    target.contentGroup = Utils.findRequiredViewAsType(source, R.id.content_group, "field 'contentGroup'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", ViewSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.target = null;

    target.cardList = null;
    target.titleSwitcher = null;
    target.descSwitcher = null;
    target.contentGroup = null;
    target.titleBar = null;
    target.container = null;
    target.tagGroup = null;
  }
}
