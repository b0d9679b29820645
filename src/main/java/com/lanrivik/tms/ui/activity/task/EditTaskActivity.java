/*
 * Loads one task by the id in the starting intent, fills the form from it and sends the edited
 * fields back as an update. init starts two requests: one for the task detail, whose callback
 * fills the fields, the related task and the attachment list, and one for the user's created and
 * executed tasks, which feeds the related-task picker. Dialogs and the file cabinet screen change
 * the end time, reminder hour, related task and attachments through onDialogResult and
 * onActivityResult. confirm needs the detail to have arrived, because the task code comes from it.
 * A successful edit returns RESULT_OK to the caller and closes the screen.
 */
package com.lanrivik.tms.ui.activity.task;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.basicdata.DictResult;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;
import com.lanrivik.tms.bean.task.TaskAttachment;
import com.lanrivik.tms.bean.task.WorkTaskDetailResult;
import com.lanrivik.tms.bean.task.WorkTaskListResult;
import com.lanrivik.tms.bean.task.WorkTaskResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.file.SearchFileCabinetActivity;
import com.lanrivik.tms.ui.adapter.msg.TaskAttachmentAdapter;
import com.lanrivik.tms.ui.dialog.DictDialog;
import com.lanrivik.tms.ui.dialog.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.view.RecyclerListView;

/**
 * 编辑任务
 *
 */
public class EditTaskActivity extends BaseActivity implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener, WorkTaskModel.OnEditTaskListener, WorkTaskModel.OnGetMyCreateAndExecListListener, WorkTaskModel.OnGetTaskDetailListener, BaseQuickAdapter.OnItemChildClickListener {

    private View backView;// 返回
    private TextView titleView;// 标题
    private ViewGroup editLayout;
    private Button btnSave;// 保存
    private EditText etName;// 任务名称
    private EditText etContent;// 任务内容

    private View rlRelTaskView;
    private TextView tvParentTask;// 关联任务

    private TextView tvRemindTime;// 提醒时间
    private View endTimeView;// 选择结束时间
    private View selectHour;// 弹出提醒时间选择框

    private TextView timeView;// 展示结束时间

    private View llUploadFile;// 上传文件
    private RecyclerListView rlvListView;

    /**
     * The adapter shows this list. Every change to it is followed by notifyDataSetChanged, so the
     * rows on screen match what confirm serializes.
     */
    private List<TaskAttachment> taskAttachmentList;
    private TaskAttachmentAdapter taskAttachmentAdapter;

    private TextView tvDept;// 部门
    private TextView tvPos;// 职位

    private TimePickerDialog timePickerDialog;
    private DictDialog dictDialog;
    private DictDialog dictRelDialog;
    /**
     * These request codes tell the three dialogs apart in onDialogResult. 103 is the file cabinet
     * screen's code, handled in onActivityResult.
     */
    private final static int REQUEST_CODE_END_TIME_DIALOG = 101;
    private final static int REQUEST_CODE_SELECT_FILE_DIALOG = 103;
    private final static int REQUEST_CODE_REMIND_HOUR_DIALOG = 108;
    private final static int REQUEST_CODE_RELTASK_DIALOG = 109;

    /**
     * Set by onGetMyCreateAndExecList. While it is null, the related-task row ignores taps.
     */
    private WorkTaskListResult workTaskListResult;
    /**
     * Set by onGetTaskDetail. confirm refuses to send until both this and its data are set.
     */
    private WorkTaskDetailResult workTaskDetailResult;
    /**
     * Sent with every edit. onGetTaskDetail takes the loaded value; the reminder dialog changes it.
     */
    private Integer remindHour = 6; // 默认提醒时间
    /**
     * Taken from the loaded detail or picked in the dialog; passed to editTask as they stand.
     */
    private String relTaskCode;
    private String relTaskName;

    /**
     * Id of the task being edited, read from the intent. A missing extra gives 0, and 0 is still
     * sent to getTaskDetail and editTask.
     */
    private long taskId;

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);

        editLayout = findViewById(R.id.edit_layout);

        endTimeView = findViewById(R.id.end_time);
        timeView = findViewById(R.id.time);
        btnSave = findViewById(R.id.save);
        etName = findViewById(R.id.name);
        etContent = findViewById(R.id.task_content);
        tvRemindTime = findViewById(R.id.remind_time);
        selectHour = findViewById(R.id.selecthour);
        rlRelTaskView = findViewById(R.id.rl_reltask);
        tvParentTask = findViewById(R.id.parent_task);

        tvDept = findViewById(R.id.department);
        tvPos = findViewById(R.id.position);

        llUploadFile = findViewById(R.id.upload_file);
        rlvListView = findViewById(R.id.rcv_attach);

        taskId = getIntent().getLongExtra("taskId", 0);
    }

    @Override
    public void init() {
        titleView.setText("修改任务");

        // A missing pageType counts as 1 and hides the edit layout. Any other value shows it.
        int pageType = getIntent().getIntExtra("pageType", 1);

        if (pageType == 1) {
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }

        // The list and adapter must exist before the detail callback fills them and before
        // bundleListener attaches the delete listener.
        taskAttachmentList = new ArrayList<>();
        taskAttachmentAdapter = new TaskAttachmentAdapter(taskAttachmentList);
        rlvListView.setAdapter(taskAttachmentAdapter);

        // Both requests answer through this activity's listener methods. The form stays empty
        // until onGetTaskDetail runs.
        WorkTaskModel.getTaskDetail(getApplicationContext(), taskId, this);
        WorkTaskModel.getMyCreateAndExecList(getApplicationContext(), this);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        selectHour.setOnClickListener(this);
        rlRelTaskView.setOnClickListener(this);
        llUploadFile.setOnClickListener(this);
        taskAttachmentAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Deletion removes the item object rather than the index, so the first entry equal to it
        // leaves the list.
        TaskAttachment item = taskAttachmentList.get(position);
        if (item == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_del:
                taskAttachmentList.remove(item);
                taskAttachmentAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.end_time:
                timePickerDialog = new TimePickerDialog();
                timePickerDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_END_TIME_DIALOG, this);
                break;
            case R.id.rl_reltask:
                // No picker opens until the task list response has been stored. The response is
                // stored even when its code is not a success, so the picker can then open with
                // whatever data it holds, or empty if getData is null.
                if (workTaskListResult == null) {
                    return;
                }

                // Each task becomes a dictionary entry with its name as the label and its code as
                // the value. onDialogResult reads both back.
                List<DictResult.Dict> list = new ArrayList<>();
                if (workTaskListResult.getData() != null) {
                    for (WorkTaskResult.WorkTask task : workTaskListResult.getData()) {
                        DictResult.Dict dict = new DictResult.Dict();
                        dict.setName(task.getTaskName());
                        dict.setCode(task.getTaskCode());
                        list.add(dict);
                    }
                }

                dictRelDialog = new DictDialog();
                dictRelDialog.setData(list);
                dictRelDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_RELTASK_DIALOG, this);
                break;
            case R.id.save:
                confirm();
                break;
            case R.id.selecthour:
                List<DictResult.Dict> times = new ArrayList<>();
                // Builds the choices 6, 5, 4, 3, 2, 1 in that order, using the same digit for name
                // and code, so the chosen code always parses as an integer.
                for (int i= 6;i>0;i--) {
                    DictResult.Dict dict = new DictResult.Dict();
                    dict.setName(String.valueOf(i));
                    dict.setCode(String.valueOf(i));
                    times.add(dict);
                }

                dictDialog = new DictDialog();
                dictDialog.setData(times);
                dictDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_REMIND_HOUR_DIALOG, this);
                break;
            case R.id.upload_file:
                Intent intent = new Intent(getApplicationContext(), SearchFileCabinetActivity.class);
                // The picked file comes back through onActivityResult with result code 200.
                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE_DIALOG);
            break;
        }
    }

    private void confirm() {
        // Fields are trimmed, so input of only spaces counts as empty. The checks run name, then
        // content, then end time, and only the first missing one is reported.
        String name = etName.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // The end time is read from the label that the time picker fills, not from an input field.
        String endTime = timeView.getText().toString().trim();

        if (name.equals("")) {
            Toast.makeText(this, "请输入任务名称!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (content.equals("")) {
            Toast.makeText(this, "请输入任务内容!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (endTime.equals("")) {
            Toast.makeText(this, "请选择任务完成时间!", Toast.LENGTH_SHORT).show();
            return;
        }

        // 序列化附件列表
        String jsonData = "";
        // With no attachments, an empty string is sent instead of an empty JSON array.
        if (taskAttachmentList != null && taskAttachmentList.size() > 0) {
            jsonData = JsonUtils.obj2JsonString(taskAttachmentList);
        }

        // The task code is taken from the loaded detail, so nothing is sent before it has arrived.
        if (workTaskDetailResult == null || workTaskDetailResult.getData() == null) {
            Toast.makeText(this, "修改任务失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        // relTaskCode, relTaskName and remindHour are sent as held. That includes null when the
        // detail had no value and nothing was picked since.
        WorkTaskModel.editTask(getApplicationContext(), taskId, workTaskDetailResult.getData().getTaskCode(), relTaskCode, relTaskName, name, content, endTime, remindHour, jsonData, this);
    }

    @Override
    public void onEditTask(CommonResult commonResult) {
        // A null result, or any code other than the success code, keeps the screen open with a
        // failure message.
        if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
            Toast.makeText(this, "修改任务失败!", Toast.LENGTH_SHORT).show();
            return;
        }

        // RESULT_OK tells the caller that the task changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetMyCreateAndExecList(WorkTaskListResult workTaskListResult) {
        this.workTaskListResult = workTaskListResult;

        if (workTaskListResult == null || workTaskListResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
            return;
        }
    }

    @Override
    public void onGetTaskDetail(WorkTaskDetailResult workTaskDetailResult) {
        // Stored before the null check, so a failed load leaves confirm blocked and the form
        // empty.
        this.workTaskDetailResult = workTaskDetailResult;

        if(workTaskDetailResult == null || workTaskDetailResult.getData() == null){
            return;
        }

        tvParentTask.setText(workTaskDetailResult.getData().getRelTaskName());
        relTaskCode = workTaskDetailResult.getData().getRelTaskCode();
        relTaskName = workTaskDetailResult.getData().getRelTaskName();

        etName.setText(workTaskDetailResult.getData().getTaskName());
        etContent.setText(workTaskDetailResult.getData().getTaskContent());
        timeView.setText(workTaskDetailResult.getData().getEndTime());
        // The loaded value replaces the default of 6. A null value shows as an empty label, while
        // 3 shows as "3".
        remindHour = workTaskDetailResult.getData().getRemindHour();
        tvRemindTime.setText(remindHour == null ? "" : remindHour.toString());

        // Department and position are shown only once the task has left the NEW status. For a new
        // task, those labels keep their layout text.
        if (workTaskDetailResult.getData().getTaskStatus() != TaskStatusEnum.NEW.getStatusValue().intValue()){
            tvDept.setText(workTaskDetailResult.getData().getDeptName());
            tvPos.setText(workTaskDetailResult.getData().getPositionName());
        }

        // The list is cleared and refilled in place rather than replaced, because it is the list
        // the adapter was built with. A null attachment list leaves it empty.
        taskAttachmentList.clear();
        if (workTaskDetailResult.getData().getTaskAttachmentList() != null) {
            taskAttachmentList.addAll(workTaskDetailResult.getData().getTaskAttachmentList());
        }
        taskAttachmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SELECT_FILE_DIALOG:
                // Only result code 200 is handled. Four extras are then read from data and become
                // one new attachment, appended after those already listed.
                if (resultCode == 200) {
                    TaskAttachment taskAttachment = new TaskAttachment();
                    taskAttachment.setOrginName(data.getStringExtra("orginName"));
                    taskAttachment.setFileCode(data.getStringExtra("fileCode"));
                    taskAttachment.setFileName(data.getStringExtra("fileName"));
                    taskAttachment.setUrl(data.getStringExtra("url"));
                    taskAttachmentList.add(taskAttachment);
                    taskAttachmentAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_END_TIME_DIALOG:
                if (data == null) {
                    return;
                }

                timeView.setText(data.getStringExtra("time"));
                break;
            case REQUEST_CODE_REMIND_HOUR_DIALOG:
                // Both dictionary dialogs return the chosen entry under the extra "type". Here the
                // name labels the field and the code becomes remindHour; for example, code "4"
                // gives 4.
                DictResult.Dict hourDict = (DictResult.Dict) data.getSerializableExtra("type");
                tvRemindTime.setText(hourDict.getName());
                remindHour = Integer.parseInt(hourDict.getCode());
                break;
            case REQUEST_CODE_RELTASK_DIALOG:
                DictResult.Dict taskDict = (DictResult.Dict) data.getSerializableExtra("type");
                // The label and the stored name come from the entry's name, and the code from its
                // value, matching how onClick built the list.
                tvParentTask.setText(taskDict.getName());
                relTaskCode = taskDict.getCode();
                relTaskName = taskDict.getName();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_task;
    }
}
