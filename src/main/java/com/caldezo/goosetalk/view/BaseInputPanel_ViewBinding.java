/*
 * Connects BaseInputPanel's view fields to views found by ID under a source view, sends clicks on
 * five of them to onViewClicked, and undoes all of this in unbind. Each lookup is required and
 * fails when an ID is missing or the view has the wrong type, so the layout must already be
 * inflated; ButterKnife.bind in the panel's constructor creates this binding. The clickable views
 * are also kept in fields of their own, so unbind can remove their listeners after the target's
 * fields have been nulled.
 */
package com.caldezo.goosetalk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class BaseInputPanel_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private BaseInputPanel target;

  private View typeButtonView;
  private View inputPicView;
  private View uploadPicView;
  private View sendView;
  private View realInputPageView;

  @UiThread
  public BaseInputPanel_ViewBinding(BaseInputPanel target) {
    // The panel serves as its own lookup root, because its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public BaseInputPanel_ViewBinding(final BaseInputPanel target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.type_button, "field 'typeButton' and method 'onViewClicked'");
    target.typeButton = Utils.castView(view, R.id.type_button, "field 'typeButton'", ImageView.class);
    typeButtonView = view;
    // The debouncing listener ignores a click that follows an earlier handled click too closely,
    // so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.countView, "field 'countView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_pic, "field 'inputPic' and method 'onViewClicked'");
    target.inputPic = Utils.castView(view, R.id.input_pic, "field 'inputPic'", ImageView.class);
    inputPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pic, "field 'uploadPic' and method 'onViewClicked'");
    target.uploadPic = Utils.castView(view, R.id.upload_pic, "field 'uploadPic'", ImageView.class);
    uploadPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomRealInputGroup = Utils.findRequiredViewAsType(source, R.id.bottom_real_input_group, "field 'bottomRealInputGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.real_input_page, "field 'realInputPage' and method 'onViewClicked'");
    target.realInputPage = Utils.castView(view, R.id.real_input_page, "field 'realInputPage'", FrameLayout.class);
    realInputPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice'", TextView.class);
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voiceTime'", TextView.class);
    target.voiceLabel = Utils.findRequiredViewAsType(source, R.id.voice_label, "field 'voiceLabel'", TextView.class);
    target.voiceGroup = Utils.findRequiredViewAsType(source, R.id.voice_group, "field 'voiceGroup'", LinearLayout.class);
    target.typeButtonWord = Utils.findRequiredViewAsType(source, R.id.type_button_word, "field 'typeButtonWord'", TextView.class);
    target.inputPicWord = Utils.findRequiredViewAsType(source, R.id.input_pic_word, "field 'inputPicWord'", TextView.class);
    target.uploadPicWord = Utils.findRequiredViewAsType(source, R.id.upload_pic_word, "field 'uploadPicWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseInputPanel target = this.target;
    // A second unbind throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the panel from holding on to the views after unbind.
    target.typeButton = null;
    target.input = null;
    target.countView = null;
    target.inputPic = null;
    target.uploadPic = null;
    target.send = null;
    target.bottomRealInputGroup = null;
    target.realInputPage = null;
    target.voice = null;
    target.voiceTime = null;
    target.voiceLabel = null;
    target.voiceGroup = null;
    target.typeButtonWord = null;
    target.inputPicWord = null;
    target.uploadPicWord = null;

    // The listeners hold the target, so removing them lets the views drop their reference to the
    // panel.
    typeButtonView.setOnClickListener(null);
    typeButtonView = null;
    inputPicView.setOnClickListener(null);
    inputPicView = null;
    uploadPicView.setOnClickListener(null);
    uploadPicView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    realInputPageView.setOnClickListener(null);
    realInputPageView = null;
  }
}
