/*
 * Fills Titlebar's bound fields by looking up each id under a source view, and clears them again
 * in unbind. The Utils lookups throw when a required view is missing or has the wrong type, so
 * every id must exist in the inflated layout.
 */
package com.caldezo.goosetalk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class Titlebar_ViewBinding implements Unbinder {
  private Titlebar target;

  /**
   * Searches the bar itself for the ids.
   */
  @UiThread
  public Titlebar_ViewBinding(Titlebar target) {
    this(target, target);
  }

  @UiThread
  public Titlebar_ViewBinding(Titlebar target, View source) {
    this.target = target;

    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
  }

  /**
   * A second call finds target null and throws, so each binding can be unbound only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    Titlebar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleText = null;
    target.titleMiddle = null;
    target.titleRight = null;
    target.titleLine = null;
    target.titleBar = null;
  }
}
