/*
 * Binds DemoActivity's three text buttons and its map view. Taps on clearcache, carddetail and
 * artest all go to the same onClick, along with the tapped view. unbind clears the four fields and
 * the three listeners, and throws if called twice.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  /**
   * One reference per clickable view, kept only so unbind can remove its listener.
   */
  private View viewClearcache;

  private View viewCarddetail;

  private View viewArtest;

  @UiThread
  public DemoActivity_ViewBinding(DemoActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clearcache, "field 'clearcache' and method 'onClick'");
    target.clearcache = Utils.castView(view, R.id.clearcache, "field 'clearcache'", TextView.class);
    viewClearcache = view;
    // Passing the clicked view on lets one onClick handler serve all three buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.carddetail, "field 'carddetail' and method 'onClick'");
    target.carddetail = Utils.castView(view, R.id.carddetail, "field 'carddetail'", TextView.class);
    viewCarddetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map view takes no clicks, so only its field is set.
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.artest, "field 'artest' and method 'onClick'");
    target.artest = Utils.castView(view, R.id.artest, "field 'artest'", TextView.class);
    viewArtest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoActivity target = this.target;
    // A second unbind fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearcache = null;
    target.carddetail = null;
    target.bmapView = null;
    target.artest = null;

    viewClearcache.setOnClickListener(null);
    viewClearcache = null;
    viewCarddetail.setOnClickListener(null);
    viewCarddetail = null;
    viewArtest.setOnClickListener(null);
    viewArtest = null;
  }
}
