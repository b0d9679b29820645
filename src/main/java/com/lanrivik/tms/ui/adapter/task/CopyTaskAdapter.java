/*
 * Shows tasks for the copy-to-task-board list. Each task is titled with its number in brackets
 * before its name, above a completion time line, and selection is drawn through the task view's
 * selected state.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.MyTask;

import java.util.List;

/**
 * 抄送至任务看板
 */

public class CopyTaskAdapter extends BaseQuickAdapter<MyTask, BaseViewHolder> {

    public CopyTaskAdapter(@Nullable List<MyTask> data) {
        super(R.layout.item_task_copy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTask item) {
        helper.setText(R.id.name, "【" + item.getNo() + "】" + item.getName())
                .setText(R.id.time, "完成时间：" + item.getTime());
        View view = helper.getView(R.id.task);
        // Selection is refreshed on every bind, so reused rows do not carry another task's
        // selection.
        view.setSelected(item.isSelect());
    }
}
