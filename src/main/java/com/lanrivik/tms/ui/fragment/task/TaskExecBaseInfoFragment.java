/*
 * Shows a task's base details (code, name, status, parent task, content, end time, remind hour,
 * department/position and attachments) and lets the user receive a task that is in ASSIGN status.
 * taskId and pageType must be set before init, which sends the detail request. onGetTaskDetail
 * fills the views, stores the response, and shows the receive button only for ASSIGN. Clicking
 * that button opens a confirm dialog; a confirmed result calls acceptTask with the stored task
 * code. onAcceptTask then finishes the host activity with RESULT_OK, or shows a toast on failure.
 */
package com.lanrivik.tms.ui.fragment.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;
import com.lanrivik.tms.bean.task.TaskAttachment;
import com.lanrivik.tms.bean.task.WorkTaskDetailResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.adapter.task.TaskAttachmentViewAdapter;
import com.lanrivik.tms.ui.dialog.CommonConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class TaskExecBaseInfoFragment extends BaseFragment
        implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener, WorkTaskModel.OnGetTaskDetailListener, WorkTaskModel.OnAcceptTaskListener {

    /**
     * onDialogResult switches on these codes, and only the receive code has a branch.
     */
    private static final int REQUEST_CODE_RECEIVE_TASK_DIALOG = 101;
    private static final int REQUEST_CODE_CANCEL_TASK_DIALOG = 102;

    private CommonConfirmDialog receiveTipsDialog;
    private CommonConfirmDialog cancelTipsDialog;

    private int pageType;

    private long taskId;

    /**
     * Shown only when pageType is 2; the choice is made once in init.
     */
    private ViewGroup operationLayout;

    private ViewGroup distributionLayout;


    private TextView tvInsideCode;

    private TextView tvDept;


    private TextView tvTaskName;

    private TextView tvStatus;

    private TextView tvParentTaskName;

    private TextView tvTaskContent;

    private TextView tvEndTime;

    private TextView tvRemindTime;

    private Button receiveBtn;


    private RecyclerListView rlvListView;

    private TaskAttachmentViewAdapter taskAttachmentAdapter;

    private List<TaskAttachment> taskAttachmentList;

    /**
     * Holds the most recent detail response, which may be null; onDialogResult reads the task code
     * from it.
     */
    private WorkTaskDetailResult workTaskDetailResult;


    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }


    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void findViews() {
        receiveBtn = findViewById(R.id.receive_task);
        operationLayout = findViewById(R.id.operation_btn_layout);
        distributionLayout = findViewById(R.id.distribution_btn_layout);
        tvDept = findViewById(R.id.tv_dept);
        tvInsideCode = findViewById(R.id.task_no);
        tvTaskName = findViewById(R.id.name);
        tvStatus = findViewById(R.id.state);
        tvParentTaskName = findViewById(R.id.father_task);
        tvTaskContent = findViewById(R.id.content);
        tvEndTime = findViewById(R.id.end_time);
        tvRemindTime = findViewById(R.id.remind_time);
        rlvListView = findViewById(R.id.rcv_attach);
    }

    @Override
    public void init() {
        operationLayout.setVisibility(pageType == 2 ? View.VISIBLE : View.GONE);
        // Sends the detail request; the attachment list and adapter are created right after, and
        // onGetTaskDetail fills them.
        WorkTaskModel.getTaskDetail(getContext(), taskId, this);
        taskAttachmentList = new ArrayList<>();
        taskAttachmentAdapter = new TaskAttachmentViewAdapter(taskAttachmentList);
        rlvListView.setAdapter(taskAttachmentAdapter);
    }

    @Override
    public void bundleListener() {
        receiveBtn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_exec_base_info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.receive_task:
                receiveTipsDialog = new CommonConfirmDialog();
                receiveTipsDialog.setTips("您确定要接收当前任务吗？");
                // The dialog reports back through onDialogResult with
                // REQUEST_CODE_RECEIVE_TASK_DIALOG, which is how the confirm choice reaches
                // acceptTask.
                receiveTipsDialog.showForResult(getFragmentManager(), "", REQUEST_CODE_RECEIVE_TASK_DIALOG, this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the detail for any request or result code, which refreshes the fields, the
        // status and the receive button.
        WorkTaskModel.getTaskDetail(getContext(), taskId, this);
    }

    /**
     * Accepting needs the task code, which is read from the workTaskDetailResult stored by the
     * last onGetTaskDetail call. Only a confirmed result from the receive dialog (RESULT_OK with
     * "confirm" true) leads to this call.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_RECEIVE_TASK_DIALOG:
                if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("confirm", false)) {
                    WorkTaskModel.acceptTask(getContext(), taskId, workTaskDetailResult.getData().getTaskCode(), this);
                }
                break;
        }
    }

    @Override
    public void onAcceptTask(CommonResult commonResult) {
        // Success requires a non-null result whose code equals RESPONSE_CODE_SUCCESS. RESULT_OK is
        // then set on the host activity before finish, so the screen that started it can see the
        // task was accepted. Any other outcome keeps the screen open and shows a toast.
        if (commonResult != null && commonResult.getCode() == RequestHelper.RESPONSE_CODE_SUCCESS) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            Toast.makeText(this.getContext(), "接受任务失败!", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onGetTaskDetail(WorkTaskDetailResult taskDetailResult) {
        // The button is hidden first so it ends visible only when the current response has ASSIGN
        // status. A null response or null data is still stored, and the button stays hidden.
        receiveBtn.setVisibility(View.GONE);
        workTaskDetailResult = taskDetailResult;
        if (taskDetailResult == null || taskDetailResult.getData() == null) {
            return;
        }
        // Attachments are replaced rather than appended, so reloads do not duplicate them; a null
        // attachment list leaves the list empty.
        taskAttachmentList.clear();
        if (taskDetailResult.getData().getTaskAttachmentList() != null) {
            taskAttachmentList.addAll(taskDetailResult.getData().getTaskAttachmentList());
        }
        taskAttachmentAdapter.notifyDataSetChanged();
        // Cleared first so that a null inside code does not leave text from an earlier response.
        tvInsideCode.setText("");
        if(taskDetailResult.getData().getInsideCode() != null){
            tvInsideCode.setText(taskDetailResult.getData().getInsideCode());
        }
        tvTaskName.setText(taskDetailResult.getData().getTaskName());

        // The label comes from the status map keyed by the status value; ASSIGN is then overridden
        // with a fixed label.
        String status = TaskStatusEnum.getStatusmap().get(taskDetailResult.getData().getTaskStatus());
        if (taskDetailResult.getData().getTaskStatus() == TaskStatusEnum.ASSIGN.getStatusValue().intValue()) {
            status = "待接收";
        }
        tvStatus.setText(status);

        // The parent task name is set only when it is neither null nor empty; otherwise the view
        // keeps its current text.
        if (taskDetailResult.getData().getRelTaskName() != null
                && !taskDetailResult.getData().getRelTaskName().equals("")) {
            tvParentTaskName.setText(taskDetailResult.getData().getRelTaskName());
        }

        tvTaskContent.setText(taskDetailResult.getData().getTaskContent());
        tvEndTime.setText(taskDetailResult.getData().getEndTime());
        Integer remindHour = taskDetailResult.getData().getRemindHour();
        // A null remind hour shows as an empty string instead of failing on toString.
        tvRemindTime.setText(remindHour == null ? "" : remindHour.toString());
        // String concatenation turns a null department or position into the text "null", for
        // example "null/Engineer".
        tvDept.setText(taskDetailResult.getData().getDeptName() + "/" + taskDetailResult.getData().getPositionName());
        if (taskDetailResult.getData().getTaskStatus() == TaskStatusEnum.ASSIGN.getStatusValue()) {
            receiveBtn.setVisibility(View.VISIBLE);
        }

    }
}
