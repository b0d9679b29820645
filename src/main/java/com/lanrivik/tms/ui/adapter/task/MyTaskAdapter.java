/*
 * Shows tasks in item_my_task as a bracketed task number followed by the name, plus a labelled
 * completion time.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.MyTask;

import java.util.List;

/**
 * 我的任务
 */

public class MyTaskAdapter extends BaseQuickAdapter<MyTask, BaseViewHolder> {

    public MyTaskAdapter(@Nullable List<MyTask> data) {
        super(R.layout.item_my_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTask item) {
        // This uses the same title format as CopyTaskAdapter but keeps no selection state.
        helper.setText(R.id.name, "【" + item.getNo() + "】" + item.getName())
                .setText(R.id.time, "完成时间：" + item.getTime());
    }
}
