/*
 * Finds each view of a task row by id and stores it in the matching TaskAdapter.TaskHolder field,
 * and sets them back to null on unbind. All fields are ready once the constructor returns. A
 * second unbind throws, because the first one sets the target to null.
 */
package com.caldezo.goosetalk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldezo.goosetalk.R;

public class TaskAdapter$TaskHolder_ViewBinding implements Unbinder {
  private TaskAdapter.TaskHolder target;

  @UiThread
  public TaskAdapter$TaskHolder_ViewBinding(TaskAdapter.TaskHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is of another class.
    target.rewardType = Utils.findRequiredViewAsType(source, R.id.reward_type, "field 'rewardType'", ImageView.class);
    target.rewardNumber = Utils.findRequiredViewAsType(source, R.id.reward_number, "field 'rewardNumber'", TextView.class);
    target.taskDesc = Utils.findRequiredViewAsType(source, R.id.task_desc, "field 'taskDesc'", TextView.class);
    target.taskStatus = Utils.findRequiredViewAsType(source, R.id.task_status, "field 'taskStatus'", TextView.class);
    target.taskAction = Utils.findRequiredViewAsType(source, R.id.task_action, "field 'taskAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapter.TaskHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what turns a repeated unbind into the exception.
    this.target = null;

    target.rewardType = null;
    target.rewardNumber = null;
    target.taskDesc = null;
    target.taskStatus = null;
    target.taskAction = null;
  }
}
