/*
 * Attaches the introduce and content text views of a CardInfoAdapter.IntroduceHolder by resource
 * id and clears both on unbind; a missing view fails its lookup with the quoted field name in the
 * message.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class CardInfoAdapter$IntroduceHolder_ViewBinding implements Unbinder {
  private CardInfoAdapter.IntroduceHolder target;

  @UiThread
  public CardInfoAdapter$IntroduceHolder_ViewBinding(CardInfoAdapter.IntroduceHolder target,
      View source) {
    this.target = target;

    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardInfoAdapter.IntroduceHolder target = this.target;
    // unbind may run once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introduce = null;
    target.content = null;
  }
}
