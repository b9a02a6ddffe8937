/*
 * Robolectric tests of the question screen for a task, run as user 1. open reads the task from the
 * server store, parses it into Task and starts QuestionActivity with it, as the task list would. A
 * choice question sends the checked option and a text question sends the typed text. On a wrong
 * answer the screen shows the server's message and stays open; on a right answer it finishes with
 * RESULT_OK and the store records the task as done.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldezo.goosetalk.bean.Task;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task's question, as the task list opens it: the chosen option's index or the text is checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Logs in first, because the task is read and the question is answered as user 1.
     */
    private QuestionActivity open(long taskId) {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
        Task task = JSON.parseObject(server.get().store().tasks.get(taskId).toJSONString(), Task.class);
        Intent intent = new Intent(app, QuestionActivity.class).putExtra(IntentUtil.Keys.DATA, task);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    @Test
    public void choiceSendsOptionIndex() {
        QuestionActivity activity = open(1);
        assertEquals(3, activity.answerRG.getChildCount());

        // With no option checked, the button only raises the answer_toast toast.
        activity.answerButton.performClick();
        assertEquals(activity.getString(R.string.answer_toast), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        // a wrong option: the server's message, and the screen stays
        activity.answerRG.check(2);
        activity.answerButton.performClick();
        ServerRule.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("回答错误，再想想", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.answerRG.check(1);
        activity.answerButton.performClick();
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // finishedTasks keys are user:task, so 1:1 means user 1 finished task 1.
        assertTrue(server.get().store().finishedTasks.contains("1:1"));
    }

    @Test
    public void textSendsTheText() {
        QuestionActivity activity = open(2);
        activity.answerInput.setText("淡妆浓抹总相宜");
        activity.answerButton.performClick();
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 1:2 means user 1 finished task 2.
        assertTrue(server.get().store().finishedTasks.contains("1:2"));
    }
}
