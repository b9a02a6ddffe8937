/*
 * Binds ARActivity's camera view, AR view and back button from its layout into the activity's
 * fields. It also routes taps on the back button to onViewClicked. The constructor must run after
 * the layout is in place. unbind undoes every assignment and may be called only once.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.GTARView;
import com.caldezo.goosetalk.view.GTCameraSurfaceView;

public class ARActivity_ViewBinding implements Unbinder {
  private ARActivity target;

  /**
   * Kept only so unbind can detach the click listener, which holds a reference to the activity.
   */
  private View viewBack;

  @UiThread
  public ARActivity_ViewBinding(ARActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ARActivity_ViewBinding(final ARActivity target, View source) {
    this.target = target;

    View view;
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", GTCameraSurfaceView.class);
    target.arView = Utils.findRequiredViewAsType(source, R.id.arView, "field 'arView'", GTARView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ARActivity target = this.target;
    // Clearing target on the first call makes any later call fail here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.arView = null;
    target.back = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
