/*
 * Connects the settings screen's views to its activity. The title bar and notify switch are only
 * stored, while the cache, about and feedback items and the logout text are stored and also route
 * clicks to onViewClicked(View), one shared handler that receives the clicked view. Each lookup is
 * by id in the given tree and fails at once if the id is absent or of another type. unbind undoes
 * all of this and may run only once.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.ItemView;
import com.caldezo.goosetalk.view.Titlebar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewCache;

  private View viewAbout;

  private View viewFeedback;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window, so it suits an activity after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    // findRequiredView then castView, rather than one typed lookup, keeps the plain View for the
    // listener and for unbind; the description names both the field and the method for the failure
    // message.
    view = Utils.findRequiredView(source, R.id.cache, "field 'cache' and method 'onViewClicked'");
    target.cache = Utils.castView(view, R.id.cache, "field 'cache'", ItemView.class);
    viewCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", ItemView.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onViewClicked'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", ItemView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch gets no listener here, so its changes are not reported through this binding.
    target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", Switch.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later unbind throws at the check above.
    this.target = null;

    target.titleBar = null;
    target.cache = null;
    target.about = null;
    target.feedback = null;
    target.notify = null;
    target.logout = null;

    viewCache.setOnClickListener(null);
    viewCache = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
