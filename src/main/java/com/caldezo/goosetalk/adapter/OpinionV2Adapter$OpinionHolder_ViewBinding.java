/*
 * Connects an OpinionV2Adapter.OpinionHolder to the views of one inflated opinion item. The
 * constructor looks up each view by id inside source and assigns it to the matching holder field,
 * and unbind later clears those same fields. Each lookup is required: a missing id, or a view of
 * the wrong class, makes ButterKnife throw, and the quoted field name goes into that error
 * message.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class OpinionV2Adapter$OpinionHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private OpinionV2Adapter.OpinionHolder target;

  @UiThread
  public OpinionV2Adapter$OpinionHolder_ViewBinding(OpinionV2Adapter.OpinionHolder target, View source) {
    this.target = target;

    // Every field must resolve here, before the holder's own constructor continues, because the
    // holder builds its AudioPlayer from three of these views.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", CheckBox.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // userGroup is the only field taken as a plain View, so no class check applies to it.
    target.userGroup = Utils.findRequiredView(source, R.id.user_group, "field 'userGroup'");
    target.opinionImage = Utils.findRequiredViewAsType(source, R.id.opinion_image, "field 'opinionImage'", ImageView.class);
    target.audioPlayingAnimation = Utils.findRequiredViewAsType(source, R.id.audio_playing_animation, "field 'audioPlayingAnimation'", ImageView.class);
    target.audioDuration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audioDuration'", TextView.class);
    target.audioContainer = Utils.findRequiredViewAsType(source, R.id.audio_container, "field 'audioContainer'", FrameLayout.class);
    target.medalIcon = Utils.findRequiredViewAsType(source, R.id.medal_icon, "field 'medalIcon'", ImageView.class);
    target.medalText = Utils.findRequiredViewAsType(source, R.id.medal_text, "field 'medalText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionV2Adapter.OpinionHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the holder from keeping the item's views alive after
    // unbinding.
    target.image = null;
    target.user = null;
    target.content = null;
    target.praise = null;
    target.time = null;
    target.userGroup = null;
    target.opinionImage = null;
    target.audioPlayingAnimation = null;
    target.audioDuration = null;
    target.audioContainer = null;
    target.medalIcon = null;
    target.medalText = null;
  }
}
