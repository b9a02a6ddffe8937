/*
 * Fills a PMDetailAdapter.PMHolder with the six views of a message bubble, from whichever of the
 * left or right layouts was inflated, and clears them on unbind. Both layouts must carry every id
 * here with the stated class, or ButterKnife throws and names the field.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class PMDetailAdapter$PMHolder_ViewBinding implements Unbinder {
  private PMDetailAdapter.PMHolder target;

  @UiThread
  public PMDetailAdapter$PMHolder_ViewBinding(PMDetailAdapter.PMHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.audioPlayingAnimation = Utils.findRequiredViewAsType(source, R.id.audio_playing_animation, "field 'audioPlayingAnimation'", ImageView.class);
    target.audioDuration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audioDuration'", TextView.class);
    target.audioContainer = Utils.findRequiredViewAsType(source, R.id.audio_container, "field 'audioContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PMDetailAdapter.PMHolder target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.avatar = null;
    target.content = null;
    target.audioPlayingAnimation = null;
    target.audioDuration = null;
    target.audioContainer = null;
  }
}
