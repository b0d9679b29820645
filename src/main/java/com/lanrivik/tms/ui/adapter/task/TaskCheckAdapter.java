/*
 * Renders acceptance-check entries with two expandable sections, check state and check result.
 * Each section's open flag on the item drives its toggle text, header selection and detail
 * visibility. The adapter only reads those flags, so the host must flip a flag and rebind the row
 * for a section to toggle. It also decides whether the operation button and the attachment
 * download row appear.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.TaskCheckResult;

import java.util.List;

/**
 * 验收进度
 */

public class TaskCheckAdapter extends BaseQuickAdapter<TaskCheckResult.TaskCheck, BaseViewHolder> {

    public TaskCheckAdapter(@Nullable List<TaskCheckResult.TaskCheck> data) {
        super(R.layout.item_task_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCheckResult.TaskCheck item) {
        // The summary state has two values: status 0 reads awaiting check, and any other status
        // reads checked.
        String checkState = (item.getCheckStatus().intValue() == 0) ? "待验收" : "已验收";
        // The detailed status distinguishes 0 awaiting, 1 failed and 2 passed; other values leave
        // it blank.
        String checkStatus = "";
        if (item.getCheckStatus().intValue() == 0) {
            checkStatus = "待验收";
        }
        if (item.getCheckStatus() == 1) {
            checkStatus = "未通过";
        }
        if (item.getCheckStatus().intValue() == 2) {
            checkStatus = "已通过";
        }
        boolean showOperationBtn;
        // With page type 1, the button shows only while the status is still 0. Page type 2 never
        // shows it, and any other page type always does. For example, page 1 with status 2 hides
        // it, while page 3 with status 2 shows it.
        showOperationBtn = !(item.getPageType().intValue() == 1 && item.getCheckStatus().intValue() != 0);
        if (item.getPageType().intValue() == 2) {
            showOperationBtn = false;
        }
        String fileName = "";
        boolean hasFile = false;
        // Only the first attachment's name is shown, even when several exist; the download row is
        // hidden when the list is null or empty.
        if (item.getCheckAttachmentResultList() != null && item.getCheckAttachmentResultList().size() > 0) {
            hasFile = true;
            fileName = item.getCheckAttachmentResultList().get(0).getOrginName();

        }
        // Texts, click targets and visibility are set on every bind, so a recycled row reflects
        // only this item.
        helper.setText(R.id.check_state_open, item.isStateOpen() ? "收起" : "详情")
                .setText(R.id.check_state, checkState)
                .setText(R.id.deliver_instructions, item.getCheckContent())
                .setText(R.id.check_instructions, item.getCheckResult())
                .setText(R.id.check_status, checkStatus)
                .setText(R.id.check_result_open, item.isResultOpen() ? "收起" : "详情")
                .setText(R.id.check_time, item.getCheckTime())
                .setText(R.id.file_name, fileName)
                .setText(R.id.check_index, item.getCheckIndex())
                .addOnClickListener(R.id.check_result_title)
                .addOnClickListener(R.id.check_state_title)
                .addOnClickListener(R.id.operation_btn)
                .addOnClickListener(R.id.rl_down)
                .setVisible(R.id.operation_btn, showOperationBtn)
                .setVisible(R.id.rl_down, hasFile);
        View checkStateTitle = helper.getView(R.id.check_state_title);
        checkStateTitle.setSelected(item.isStateOpen());
        View checkResultTitle = helper.getView(R.id.check_result_title);
        checkResultTitle.setSelected(item.isResultOpen());
        // GONE rather than INVISIBLE, so a collapsed section takes no space.
        helper.getView(R.id.check_state_detail).setVisibility(item.isStateOpen() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.check_result_detail).setVisibility(item.isResultOpen() ? View.VISIBLE : View.GONE);
    }
}
