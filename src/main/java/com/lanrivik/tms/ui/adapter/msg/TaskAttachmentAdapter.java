/*
 * Lists task attachments by original name in item_attachment, each row with a delete control.
 */
package com.lanrivik.tms.ui.adapter.msg;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.TaskAttachment;

import java.util.List;

/**
 * 文件查看
 */

public class TaskAttachmentAdapter extends BaseQuickAdapter<TaskAttachment, BaseViewHolder> {

    public TaskAttachmentAdapter(@Nullable List<TaskAttachment> data) {
        super(R.layout.item_attachment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskAttachment item) {
        // tv_del is registered as a child click target, so the host's child-click listener
        // receives the tap and the row position; the adapter itself removes nothing.
        helper.setText(R.id.content, item.getOrginName())
        .addOnClickListener(R.id.tv_del);
    }
}
