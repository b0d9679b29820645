/*
 * Shows one task's details, fetched by taskId through WorkTaskModel.getTaskDetail on every
 * onResume and after any started activity returns. onGetTaskDetail fills the text views, the
 * attachment list and the action buttons from that response. The last loaded detail is kept in
 * workTaskDetailResult, and the assign action reads the task code from it. Cancelling goes through
 * a confirm dialog: onDialogResult receives the answer and calls WorkTaskModel.cancelTask, then
 * onCancelTask finishes the host activity with RESULT_OK on success or shows a toast otherwise.
 * setTaskId must be called before the fragment resumes.
 */
package com.lanrivik.tms.ui.fragment.task;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;
import com.lanrivik.tms.bean.task.TaskAttachment;
import com.lanrivik.tms.bean.task.WorkTaskDetailResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.task.AssignTaskActivity;
import com.lanrivik.tms.ui.activity.task.EditTaskActivity;
import com.lanrivik.tms.ui.activity.task.FileDisplayActivity;
import com.lanrivik.tms.ui.adapter.task.TaskAttachmentViewAdapter;
import com.lanrivik.tms.ui.dialog.CommonConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class TaskBaseInfoFragment extends BaseFragment implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener, WorkTaskModel.OnGetTaskDetailListener, WorkTaskModel.OnCancelTaskListener, BaseQuickAdapter.OnItemChildClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_base_info;
    }

    private Button cancelBtn;
    private Button assignBtn;
    private Button editBtn;
    private ViewGroup operationLayout;

    private TextView tvTaskName;
    private TextView tvStatus;
    private TextView tvParentTaskName;
    private TextView tvTaskContent;
    private TextView tvEndTime;
    private TextView tvInsideCode;
    private TextView tvRemindTime;
    private TextView tvDept;

    private ViewGroup distributionLayout;


    private RecyclerListView rlvListView;

    private List<TaskAttachment> taskAttachmentList;
    private TaskAttachmentViewAdapter taskAttachmentAdapter;

    /**
     * Request codes passed to the confirm dialogs and matched in onDialogResult, where only the
     * cancel code has a case.
     */
    private static final int REQUEST_CODE_RECEIVE_TASK_DIALOG = 101;
    private static final int REQUEST_CODE_CANCEL_TASK_DIALOG = 102;


    private CommonConfirmDialog receiveTipsDialog;
    private CommonConfirmDialog cancelTipsDialog;

    /**
     * Id of the task shown; it is sent with the detail, cancel, assign and edit requests.
     */
    private long taskId;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    private int pageType;

    /**
     * Latest successful detail response; it stays null until the first one arrives, and a failed
     * reload does not clear it.
     */
    private WorkTaskDetailResult workTaskDetailResult;

    @Override
    public void findViews() {
        operationLayout = findViewById(R.id.operation_btn_layout);
        distributionLayout = findViewById(R.id.distribution_btn_layout);
        cancelBtn = findViewById(R.id.cancel_task);
        editBtn = findViewById(R.id.modify_task);
        assignBtn = findViewById(R.id.assign_task);
        rlvListView = findViewById(R.id.rcv_attach);
        tvInsideCode = findViewById(R.id.task_no);
        tvTaskName = findViewById(R.id.name);
        tvStatus = findViewById(R.id.state);
        tvParentTaskName = findViewById(R.id.father_task);
        tvTaskContent = findViewById(R.id.content);
        tvEndTime = findViewById(R.id.end_time);
        tvRemindTime = findViewById(R.id.remind_time);
        tvDept = findViewById(R.id.tv_dept);

    }

    private String fileName = "TBS测试.docx";
    private String fileUrl = "https://files.example/profile/cabinet/1447853884298096641.docx";

    @Override
    public void init() {

        taskAttachmentList = new ArrayList<>();
        taskAttachmentAdapter = new TaskAttachmentViewAdapter(taskAttachmentList);
        // The adapter is bound to taskAttachmentList itself, so onGetTaskDetail refreshes it by
        // changing that list in place and notifying.
        rlvListView.setAdapter(taskAttachmentAdapter);

    }

    @Override
    public void bundleListener() {
        cancelBtn.setOnClickListener(this);
        assignBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        taskAttachmentAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_task:
                cancelTipsDialog = new CommonConfirmDialog();
                cancelTipsDialog.setTips("您确定要取消当前任务吗？");
                // Only a confirmed result (RESULT_OK with "confirm" true) sends the cancel call.
                cancelTipsDialog.showForResult(getFragmentManager(), "", REQUEST_CODE_CANCEL_TASK_DIALOG, this);
                break;
            case R.id.assign_task:
                Intent intent = new Intent(getContext(), AssignTaskActivity.class);
                intent.putExtra("taskId", taskId);
                // Reads the task code from the last loaded detail, so this relies on
                // onGetTaskDetail having stored one; that method is where the assign button is
                // made visible.
                intent.putExtra("taskCode", workTaskDetailResult.getData().getTaskCode());


                // Request codes 200 and 300 are not told apart: onActivityResult reloads the
                // detail for any code.
                startActivityForResult(intent, 200);
                break;
            case R.id.modify_task:

                Intent intent1 = new Intent(getContext(), EditTaskActivity.class);
                // The edit screen gets a fixed pageType of 1 and the task id.
                intent1.putExtra("pageType", 1);
                intent1.putExtra("taskId", taskId);

                startActivityForResult(intent1, 300);
                break;
            case R.id.receive_task:
                receiveTipsDialog = new CommonConfirmDialog();
                receiveTipsDialog.setTips("您确定要接收当前任务吗？");
                receiveTipsDialog.showForResult(getFragmentManager(), "", REQUEST_CODE_RECEIVE_TASK_DIALOG, this);

                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning activity, whatever the result code.
        WorkTaskModel.getTaskDetail(getContext(), taskId, this);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_CODE_CANCEL_TASK_DIALOG:
                // A dismissed or declined dialog does nothing; data is read only with RESULT_OK,
                // so the dialog must supply an Intent carrying the confirm flag in that case.
                if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("confirm", false)) {
                    WorkTaskModel.cancelTask(getContext(), taskId, this);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onCancelTask(CommonResult commonResult) {
        // Success is judged only by the response code; on success the host activity gets RESULT_OK
        // and closes.
        if (commonResult != null && commonResult.getCode() == RequestHelper.RESPONSE_CODE_SUCCESS) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {

            Toast.makeText(getContext(), "分配任务失败!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so returning to this page refreshes the details and the
        // buttons.
        WorkTaskModel.getTaskDetail(getContext(), taskId, this);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the same list the adapter displays; a null entry is skipped.
        TaskAttachment attachment = taskAttachmentList.get(position);
        if (attachment == null) {
            return;
        }

        // Only taps on the row's content view open the file, using the attachment's URL and
        // original name.
        switch (view.getId()) {
            case R.id.content:
                FileDisplayActivity.actionStart(getActivity(), attachment.getUrl(), attachment.getOrginName());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 with the first permission granted opens the file held in fileUrl
                // and fileName; any denial, or an empty result from a cancelled request, shows a
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileDisplayActivity.actionStart(getActivity(), fileUrl, fileName);
                } else {
                    Toast.makeText(getActivity(), "你拒绝了权限申请，可能无法下载文件到本地哟!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onGetTaskDetail(WorkTaskDetailResult workTaskDetailResult) {
        // A failed reload keeps the detail shown, and the one the buttons act on.
        if (workTaskDetailResult == null || workTaskDetailResult.getData() == null) {
            return;
        }
        this.workTaskDetailResult = workTaskDetailResult;
        // Cleared first so that a detail without an inside code does not keep the previous value.
        tvInsideCode.setText("");
        if (workTaskDetailResult.getData().getInsideCode() != null) {
            tvInsideCode.setText(workTaskDetailResult.getData().getInsideCode());
        }

        tvTaskName.setText(workTaskDetailResult.getData().getTaskName());
        // The numeric status is turned into display text through TaskStatusEnum's map.
        String status = TaskStatusEnum.getStatusmap().get(workTaskDetailResult.getData().getTaskStatus());
        tvStatus.setText(status);
        // The parent task name is written only when it is present and non-empty; otherwise the
        // view keeps its previous text.
        if (workTaskDetailResult.getData().getRelTaskName() != null && !workTaskDetailResult.getData().getRelTaskName().equals("")) {
            tvParentTaskName.setText(workTaskDetailResult.getData().getRelTaskName());
        }
        tvTaskContent.setText(workTaskDetailResult.getData().getTaskContent());
        tvEndTime.setText(workTaskDetailResult.getData().getEndTime());
        Integer remindHour = workTaskDetailResult.getData().getRemindHour();
        // A null remind hour shows as empty; otherwise the hour is shown as its number.
        tvRemindTime.setText(remindHour == null ? "" : remindHour.toString());
        // Department and position are joined by a slash, e.g. Sales/Manager.
        tvDept.setText(workTaskDetailResult.getData().getDeptName() + "/" + workTaskDetailResult.getData().getPositionName());

        // The list is replaced, not appended, so repeated reloads do not duplicate attachments; a
        // null list leaves it empty.
        taskAttachmentList.clear();
        if (workTaskDetailResult.getData().getTaskAttachmentList() != null) {
            taskAttachmentList.addAll(workTaskDetailResult.getData().getTaskAttachmentList());
        }
        taskAttachmentAdapter.notifyDataSetChanged();

        // All three buttons are hidden first, then the status decides which to show: NEW shows
        // cancel, assign and edit, ASSIGN shows only cancel, and any other status shows none.
        cancelBtn.setVisibility(View.GONE);
        assignBtn.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);


        if (workTaskDetailResult.getData().getTaskStatus() == TaskStatusEnum.NEW.getStatusValue().intValue()) {
            cancelBtn.setVisibility(View.VISIBLE);
            assignBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
        } else if (workTaskDetailResult.getData().getTaskStatus() == TaskStatusEnum.ASSIGN.getStatusValue().intValue()) {
            cancelBtn.setVisibility(View.VISIBLE);
        }


    }
}
