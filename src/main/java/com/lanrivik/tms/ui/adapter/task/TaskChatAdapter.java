/*
 * Renders a task's feedback conversation. Each entry is labelled as feedback or reply and shows
 * its description and a line with the creation time and author.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.TaskFeedBackResult;

import java.util.List;

/**
 * 聊天会话记录
 */

public class TaskChatAdapter extends BaseQuickAdapter<TaskFeedBackResult.TaskFeedback, BaseViewHolder> {

    public TaskChatAdapter(@Nullable List<TaskFeedBackResult.TaskFeedback> data) {
        super(R.layout.item_task_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskFeedBackResult.TaskFeedback item) {
        String title = "";
        // Feed type 0 marks feedback and is the only case that shows a title; any other value is a
        // reply with an empty title.
        String type = "回复";
        if (item.getFeedType().intValue() == 0) {
            type = "反馈";
            title = item.getTilte();
        }
        // Two spaces separate the time and the author's real name.
        helper.setText(R.id.tv_type, type)
                .setText(R.id.tv_title, title)
                .setText(R.id.content, item.getDes())
                .setText(R.id.time, item.getCreateTime() + "  " + item.getCreateRealName());
    }
}
