/*
 * Shows one task's question and sends the user's answer. onCreate reads the Task from the intent
 * extra "data" and shows either a radio group with one button per option or a text input,
 * depending on the question type. onViewClicked reads the same task, builds the answer string from
 * whichever view was shown, and submits it. A successful submit returns RESULT_OK to the caller;
 * leaving by back press or the title bar sets no result.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Task;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.view.Titlebar;

import java.util.List;

public class QuestionActivity extends BaseActivity {

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @BindView(R.id.descView)
    TextView descView;
    @BindView(R.id.answerRG)
    RadioGroup answerRG;
    @BindView(R.id.answerInput)
    EditText answerInput;
    @BindView(R.id.answerButton)
    TextView answerButton;

    private Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);

        titleBar.setTitle(R.string.doanswer).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // The launching intent must carry the Task under "data"; the next line reads it without a
        // null check.
        task = (Task) getIntent().getSerializableExtra("data");

        descView.setText(task.getDesc());
        Task.Question.QuestionType type = task.getQuestion().getType();
        if (type == Task.Question.QuestionType.choice) {
            answerRG.setVisibility(View.VISIBLE);
            // Clears whatever the layout placed in the group before the options are added.
            answerRG.removeAllViews();
            List<String> options = task.getQuestion().getOptions();
            for (int i = 0; i < options.size(); i++) {
                String option = options.get(i);
                // Inflated without a parent; addView below attaches it to the group.
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton, null, false);
                radioButton.setText(option);
                // Each button's id is its option index, and that index is the answer that gets
                // submitted, e.g. the third option gives "2".
                radioButton.setId(i);
                answerRG.addView(radioButton);
            }

        } else if (type == Task.Question.QuestionType.text) {
            // Any other question type shows neither input, so every answer stays empty.
            answerInput.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.answerButton)
    public void onViewClicked() {
        String answer = "";
        Task.Question.QuestionType type = task.getQuestion().getType();
        if (type == Task.Question.QuestionType.choice) {
            int id = answerRG.getCheckedRadioButtonId();
            // -1 means no option is checked, which leaves the answer empty.
            if (id != -1) {
                answer += id;
            }
        } else if (type == Task.Question.QuestionType.text) {
            answer += answerInput.getText().toString();
        }

        // An empty answer, from no choice or blank text, shows a toast and sends nothing.
        if (TextUtils.isEmpty(answer)) {
            showShortToastMsg(R.string.answer_toast);
            return;
        }

        NetworkManager.getInstance().submitAnswer(task.getId(), answer, new BaseActivityRequestContext<Void>(this, Tip.toast, Tip.snackbar, true) {
            @Override
            public void onSucc(Void aVoid, ResponseData responseData) {
                super.onSucc(aVoid, responseData);
                // Skips setting a result once the activity is destroyed.
                if (QuestionActivity.this.mDestroyed) return;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
