/*
 * Lets the user write an opinion on a card or a topic, optionally as a reply to another opinion;
 * all three come from intent extras. A live counter shows the length against 500. Either the
 * publish button or confirming the Enter-key dialog calls doPublish, which checks the length and
 * sends the text to the server. On success the screen finishes with RESULT_OK, while the title
 * bar's back icon finishes with RESULT_CANCELED.
 */
package com.caldezo.goosetalk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.view.Titlebar;

public class EditOpinionActivity extends BaseActivity {

  @BindView(R.id.title_bar) Titlebar titleBar;
  @BindView(R.id.opinionEditText) EditText opinionEditText;
  @BindView(R.id.countView) TextView countView;
  @BindView(R.id.publish) TextView publish;
  /**
   * Card being commented on. When it is non-null, the opinion targets the card and mTopic is not
   * consulted.
   */
  private Card mCard;
  private boolean mIsCard;
  private Topic mTopic;
  /**
   * Opinion being replied to. When it is set, the hint and the sent text are prefixed with its
   * author's nickname, and its id is sent as replyTo.
   */
  private Opinion mReply;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_opinion);
    ButterKnife.bind(this);

    titleBar.setTitle(R.string.edit_opinion).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            back();
          }
        });

    mCard = (Card) getIntent().getSerializableExtra("card");
    mTopic = (Topic) getIntent().getSerializableExtra("topic");
    mReply = (Opinion) getIntent().getSerializableExtra("reply");
    // A non-null "card" extra selects card mode; otherwise the "topic" extra supplies the title
    // and the id.
    mIsCard = mCard != null;

    if (mReply != null) {
      opinionEditText.setHint(getResources().getString(R.string.reply_hint, mReply.getUser().getNickname()));
    }

    opinionEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the length against 500, e.g. 37 characters gives "37/500". Nothing stops typing
        // past 500.
        countView.setText(opinionEditText.getText().toString().length() + "/500");
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    String title;
    if (mIsCard) {
      title = mCard.getTitle();
    } else {
      title = mTopic.getTitle();
    }
    // A reply gets a hint naming the replied-to user; otherwise the hint carries the card or topic
    // title.
    if (mReply != null) {
      opinionEditText.setHint(getResources().getString(R.string.reply_hint, mReply.getUser().getNickname()));
    } else {
      opinionEditText.setHint(getResources().getString(R.string.input_opinion, title));
    }
    countView.setText("0/500");
    opinionEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Enter key events reach the dialog, and any other action returns false and keeps its
        // default handling.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
          // The dialog opens only on key release, while true is returned for both press and
          // release, so one Enter gives one dialog and the key is consumed.
          if (event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
              imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
            }
            new AlertDialog.Builder(EditOpinionActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.edit_opinion)
                .setMessage(R.string.confirm_edit_opinion)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                }).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    doPublish();
                  }
                }).create().show();
          }
          return true;
        }
        return false;
      }
    });
  }

  @OnClick(R.id.publish) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.publish:
        doPublish();
        break;
    }
  }

  private void doPublish() {
    String s = opinionEditText.getText().toString();
    // Empty text and text shorter than 10 characters after trimming get the same error. For
    // example, "  hi there  " trims to 8 characters and is rejected.
    if (TextUtils.isEmpty(s)) {
      showSnackbar(R.string.opinion_error);
    } else if(s.trim().length()<10){
      showSnackbar(R.string.opinion_error);
    }else{
      // -1 is sent as replyTo when the opinion is not a reply.
      long replyTo = -1;
      if(mReply!=null){
        replyTo = mReply.getId();
        // The reply hint text is put in front of what the user typed, so the sent opinion starts
        // with it. The 10-character check ran before this prefix was added.
        s = getResources().getString(R.string.reply_hint, mReply.getUser().getNickname())+s;
      }

      // The target type and the id come from the same mIsCard choice: the card id for a card, the
      // topic id otherwise.
      NetworkManager.getInstance().createOpinion(s, mIsCard?NetworkManager.Params.OpinionTarget.card:NetworkManager.Params.OpinionTarget.topic,
          mIsCard?mCard.getId():mTopic.getId(), replyTo, new BaseActivityRequestContext<Object>(this, Tip.toast, Tip.snackbar, true) {
            @Override public void onSucc(Object o, ResponseData responseData) {
              super.onSucc(o, responseData);
              // The result is set and the screen closed only while mDestroyed is still false.
              if(!mDestroyed) {
                setResult(RESULT_OK);
                finish();
              }
            }
          });
    }
  }

  /**
   * System back sets no result, which the calling screen sees as RESULT_CANCELED, the same as
   * back().
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  private void back(){
    setResult(RESULT_CANCELED);
    finish();
  }
}
