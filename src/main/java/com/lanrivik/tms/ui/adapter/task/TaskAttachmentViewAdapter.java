/*
 * Lists task attachments by original name in item_attachment_view, with no delete control.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.TaskAttachment;

import java.util.List;

/**
 * 附件查看
 */

public class TaskAttachmentViewAdapter extends BaseQuickAdapter<TaskAttachment, BaseViewHolder> {

    public TaskAttachmentViewAdapter(@Nullable List<TaskAttachment> data) {
        super(R.layout.item_attachment_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskAttachment item) {
        // The name text itself is the child click target, so the host's child-click listener
        // receives taps on it along with the row position.
        helper.setText(R.id.content, item.getOrginName())
                .addOnClickListener(R.id.content);
    }
}
