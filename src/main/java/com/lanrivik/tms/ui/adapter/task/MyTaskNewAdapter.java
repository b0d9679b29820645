/*
 * Binds work tasks to item_my_task_new with a bracketed inside code plus task name, the label from
 * TaskStatusEnum's status map, and a labelled end time. The mapped label is used for every status.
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

public class MyTaskNewAdapter extends BaseQuickAdapter<WorkTaskResult.WorkTask, BaseViewHolder> {

    public MyTaskNewAdapter(@Nullable List<WorkTaskResult.WorkTask> data) {
        super(R.layout.item_my_task_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTaskResult.WorkTask item) {
        String state = TaskStatusEnum.getStatusmap().get(item.getTaskStatus());
        // A null inside code yields empty brackets, so the title reads 【】 followed by the task
        // name.
        helper.setText(R.id.name, "【" + (item.getInsideCode() != null ? item.getInsideCode() : "") + "】" + item.getTaskName())
                .setText(R.id.state, state)
                .setText(R.id.time, "完成时间：" + item.getEndTime());
    }
}
