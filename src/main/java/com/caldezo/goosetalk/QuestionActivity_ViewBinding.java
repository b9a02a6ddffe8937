/*
 * Binds QuestionActivity's title bar, description, radio group, text input and answer button from
 * a root view. It also attaches a click listener to the button that calls onViewClicked. unbind
 * reverses this by clearing the activity fields and detaching that listener. The button view is
 * kept in a field so unbind can reach it after the activity reference is cleared.
 */
package com.caldezo.goosetalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.view.Titlebar;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity activity;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View buttonView;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity activity) {
    // Defaults to the window's decor view, so this must run after setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity activity, View source) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,
        "field 'titleBar'", Titlebar.class);
    activity.descView = Utils.findRequiredViewAsType(source, R.id.descView, "field 'descView'", TextView.class);
    activity.answerRG = Utils.findRequiredViewAsType(source, R.id.answerRG, "field 'answerRG'", RadioGroup.class);
    activity.answerInput = Utils.findRequiredViewAsType(source, R.id.answerInput, "field 'answerInput'", EditText.class);
    View view;
    // The view is found first and cast separately because it is both stored in a field and given
    // the click listener; a missing id throws with a message naming both.
    view = Utils.findRequiredView(source, R.id.answerButton,
        "field 'answerButton' and method 'onViewClicked'");
      activity.answerButton = Utils.castView(view, R.id.answerButton,
          "field 'answerButton'", TextView.class);
      buttonView = view;
      // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous one
      // has finished posting, so a quick double tap triggers one submission.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          activity.onViewClicked();
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionActivity activity = this.activity;
    // Null means the bindings were already cleared; unbinding twice throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.titleBar = null;
    activity.descView = null;
    activity.answerRG = null;
    activity.answerInput = null;
    activity.answerButton = null;
    // Detaching the listener stops the button from keeping a reference to the activity through the
    // anonymous class.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
