/*
 * Shows the task list of a TaskTab. Each row gets a reward icon and count, a description, and at
 * most one of a status text or an action button, chosen from the task's status and type. Tapping
 * the action runs TaskActionListener, which either claims the reward over the network and then
 * shows a reward dialog that refreshes the tab, or opens card creation or the question screen. The
 * tab supplies the context at construction and the activity when an action is tapped.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Task;
import com.caldezo.goosetalk.feed.TaskTab;
import com.caldezo.goosetalk.network.NetworkCallback;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DialogUtils;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.Navigator;

public class TaskAdapter extends BaseRecyclerAdapter<Task> {
    /**
     * Provides the context, the activity for network calls and navigation, and refresh after a
     * reward is claimed.
     */
    private TaskTab tab;

    public TaskAdapter(TaskTab tab) {
        super(tab.getContext());
        this.tab = tab;
    }

    private void bindTaskStatus(Task task, final TaskHolder holder) {
        final Task.TaskStatus status = task.getStatus();
        // Both views are hidden on every bind, so a recycled row never keeps a view from another
        // task; each case below shows at most one of them.
        holder.taskStatus.setVisibility(View.GONE);
        holder.taskAction.setVisibility(View.GONE);
        // A new listener is set on every bind so it acts on this row's task; it is attached even
        // while the button is hidden.
        holder.taskAction.setOnClickListener(new TaskActionListener(task));
        switch (status) {
            case finish:
                holder.taskStatus.setVisibility(View.VISIBLE);
                holder.taskStatus.setText(R.string.finished);
                break;
            case normal:
                final Task.TaskType type = task.getType();
                // Any type not listed here leaves both views hidden.
                switch (type) {
                    case normal:
                    case start:
                    case shareapp:
                        holder.taskStatus.setVisibility(View.VISIBLE);
                        holder.taskStatus.setText(task.getProgress());
                        break;
                    case createcard:
                        holder.taskAction.setVisibility(View.VISIBLE);
                        holder.taskAction.setText(R.string.dofinish);
                        break;
                    case question:
                        holder.taskAction.setVisibility(View.VISIBLE);
                        holder.taskAction.setText(R.string.doanswer);
                        break;
                }
                break;
            case reward:
                holder.taskAction.setVisibility(View.VISIBLE);
                holder.taskAction.setText(R.string.getreward);
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TaskHolder taskHolder = (TaskHolder) holder;
        final Task task = getData().get(position);
        taskHolder.rewardType.setImageResource(task.getReward().getType().getIconRes());
        // Appending "" makes a String, so setText shows the number itself; an int passed to
        // setText would be read as a resource id.
        taskHolder.rewardNumber.setText(task.getReward().getNumber() + "");
        taskHolder.taskDesc.setText(task.getDesc());

        bindTaskStatus(task, taskHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_task, parent, false);
        return new TaskHolder(view);
    }

    public class TaskHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reward_type)
        ImageView rewardType;
        @BindView(R.id.reward_number)
        TextView rewardNumber;
        @BindView(R.id.task_desc)
        TextView taskDesc;
        @BindView(R.id.task_status)
        TextView taskStatus;
        @BindView(R.id.task_action)
        TextView taskAction;

        public TaskHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reads the status when tapped, not when bound, and acts only on reward and normal; any other
     * status does nothing.
     */
    private class TaskActionListener implements View.OnClickListener {
        private Task task;

        TaskActionListener(Task task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            final Task.TaskStatus status = task.getStatus();
            switch (status) {
                case reward:
                    //领取奖励
                    NetworkManager.getApi().claimReward(task.getId(), new NetworkCallback<Void>(tab.getActivity(), BaseActivity.Tip.no, BaseActivity.Tip.snackbar, true) {
                        @Override
                        public void onSuccess(Void data, ResponseData responseData) {
                            super.onSuccess(data, responseData);
                            // The activity may have been destroyed while the request was running,
                            // in which case no dialog is shown.
                            if (tab.getActivity().destroyed) {
                                return;
                            }

                            // getOuter gives access to the adapter's context from inside the
                            // anonymous NetworkCallback. The tab is refreshed only from the
                            // dialog's click, not when the request succeeds.
                            DialogUtils.showRewardDialog(getOuter().context, task, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tab.refresh();
                                }
                            });
                        }
                    });
                    break;
                case normal:
                    final Task.TaskType type = task.getType();
                    // Only these two types get a tap action, and they are the only normal-status
                    // types for which binding shows the button.
                    switch (type) {
                        case createcard:
                            Navigator.openCreateCard(tab.getActivity());
                            break;
                        case question:
                            // 回答问题
                            IntentUtil.goQuestion((BaseActivity) tab.getActivity(), task);
                            break;
                    }
                    break;
            }
        }

        /**
         * Gives anonymous classes inside this listener an explicit reference to the enclosing
         * adapter.
         */
        final TaskAdapter getOuter() {
            return TaskAdapter.this;
        }
    }
}
