/*
 * Renders task execution reports. Each row shows the time and author as its title, the cumulative
 * progress as a percentage, and the execution text. It also shows the first attachment's name in a
 * clickable file row.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.ReportAttachment;
import com.lanrivik.tms.bean.task.TaskReportResult;

import java.util.List;

/**
 * 执行操作
 */

public class TaskOperationAdapter extends BaseQuickAdapter<TaskReportResult.TaskReport, BaseViewHolder> {

    public TaskOperationAdapter(@Nullable List<TaskReportResult.TaskReport> data) {
        super(R.layout.item_task_operation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskReportResult.TaskReport item) {
        String fileName = "";
        boolean hasFile = false;
        List<ReportAttachment> orgFile = item.getAttachmentParamList();
        // Only the first attachment is named, and a null or empty list hides the file row.
        if (orgFile != null && item.getAttachmentParamList().size() > 0) {
            hasFile = true;
            fileName = item.getAttachmentParamList().get(0).getOrginName();
        }

        // Time and real name are joined with no separator, and the progress value is placed
        // between the label and a percent sign; a progress of 40 shows 40%.
        helper.setText(R.id.title, item.getCreateTime() + item.getCreateRealName())
                .setText(R.id.progress, "累计完成：" + item.getTotalProgress() + "%")
                .setText(R.id.describe, item.getExecContent())
                .setText(R.id.file_name, fileName)
                .setVisible(R.id.rl_flie, hasFile)
                .addOnClickListener(R.id.rl_flie);

    }
}
