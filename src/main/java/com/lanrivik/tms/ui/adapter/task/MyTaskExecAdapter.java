/*
 * Binds work tasks to item_my_task_new. Each row shows a bracketed inside code and task name, a
 * status label and a labelled end time.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;
import com.lanrivik.tms.bean.task.WorkTaskResult;

import java.util.List;

/**
 * 我的任务
 */

public class MyTaskExecAdapter extends BaseQuickAdapter<WorkTaskResult.WorkTask, BaseViewHolder> {

    public MyTaskExecAdapter(@Nullable List<WorkTaskResult.WorkTask> data) {
        super(R.layout.item_my_task_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTaskResult.WorkTask item) {
        String state = TaskStatusEnum.getStatusmap().get(item.getTaskStatus());
        // The assign status is shown as awaiting receipt instead of its mapped label; this is the
        // only difference from MyTaskNewAdapter.
        if (item.getTaskStatus() == TaskStatusEnum.ASSIGN.getStatusValue().intValue()) {
            state = "待接收";
        }
        // A null inside code becomes empty brackets rather than the text null.
        helper.setText(R.id.name, "【" + (item.getInsideCode() != null ? item.getInsideCode() : "") + "】" + item.getTaskName())
                .setText(R.id.state, state)
                .setText(R.id.time, "完成时间：" + item.getEndTime());
    }
}
