/*
 * Renders task distribution log entries: the remark as content, and a time line built from the
 * creation time, a space and the creator's real name.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.TaskLogResult;

import java.util.List;

/**
 * 分发记录
 */

public class DistributionRecordAdapter extends BaseQuickAdapter<TaskLogResult.TaskLog, BaseViewHolder> {

    public DistributionRecordAdapter(@Nullable List<TaskLogResult.TaskLog> data) {
        super(R.layout.item_task_distribution_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskLogResult.TaskLog item) {
        // Values are concatenated as is, so a null creation time or name appears as the text null.
        helper.setText(R.id.content, item.getRemark())
        .setText(R.id.time, item.getCreateTime() + " " + item.getCreateRealName());
    }
}
