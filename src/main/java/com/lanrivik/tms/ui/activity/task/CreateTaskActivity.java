/*
 * Builds and submits a new work task. The user enters a name, content and end time, may pick a
 * reminder hour, a related task and attachments, and confirm sends all of them with
 * WorkTaskModel.createTask. init requests the user's created-and-executed tasks, and the
 * related-task picker is built from that result once it arrives. Attachments come either from the
 * file cabinet search screen, which returns full file details, or from the system file chooser
 * after the storage-read permission is granted, which yields only a name. Dialog answers arrive in
 * onDialogResult and activity answers in onActivityResult, each told apart by the request codes
 * below.
 */
package com.lanrivik.tms.ui.activity.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import com.lanrivik.tms.bean.task.TaskAttachment;
import com.lanrivik.tms.bean.task.WorkTaskListResult;
import com.lanrivik.tms.bean.task.WorkTaskResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.file.SearchFileCabinetActivity;
import com.lanrivik.tms.ui.adapter.msg.TaskAttachmentAdapter;
import com.lanrivik.tms.ui.dialog.DictDialog;
import com.lanrivik.tms.ui.dialog.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.view.RecyclerListView;

public class CreateTaskActivity extends BaseActivity implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener, WorkTaskModel.OnCreateTaskListener, WorkTaskModel.OnGetMyCreateAndExecListListener, BaseQuickAdapter.OnItemChildClickListener  {

    /**
     * Dialog codes (101, 108, 109) are matched in onDialogResult and activity codes (100, 103) in
     * onActivityResult; all five differ, so each answer reaches exactly one branch.
     */
    private static final int REQUEST_CODE_END_TIME_DIALOG = 101;
    private static final int REQUEST_CODE_REMIND_HOUR_DIALOG = 108;
    private final static int REQUEST_CODE_SEARCH_FILE_DIALOG = 100;
    private static final int REQUEST_CODE_RELTASK_DIALOG = 109;
    private static final int REQUEST_CODE_SELECT_FILE_DIALOG = 103;

    private View backView;
    private TextView titleView;
    private ViewGroup editLayout;
    private View endTimeView;
    private TimePickerDialog timePickerDialog;
    private TextView timeView;
    private Button btnSave;
    private DictDialog dictRelDialog;
    private DictDialog dictDialog;
    private EditText etName;
    private EditText etContent;
    private TextView tvRemindTime;
    private View selectHour;
    private View rlRelTaskView;
    private TextView tvParentTask;
    /**
     * Defaults to 6, the first option the hour picker offers; this value is sent as is if the user
     * never opens the picker.
     */
    private Integer remindHour = 6;
    /**
     * Null until the list request answers; while it is null, tapping the related-task row does
     * nothing.
     */
    private WorkTaskListResult workTaskListResult;
    /**
     * Both stay null unless a related task is picked, and are then passed to createTask as null.
     */
    private String relTaskCode;
    private String relTaskName;
    private View llUploadFile;
    private RecyclerListView rlvListView;
    private View llSearchFile;

    /**
     * Attachments to send: confirm serializes this list to JSON, and rows are removed by their
     * adapter position.
     */
    private List<TaskAttachment> taskAttachmentList;
    private TaskAttachmentAdapter taskAttachmentAdapter;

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
        llUploadFile = findViewById(R.id.upload_file);
        rlvListView = findViewById(R.id.rcv_attach);
        llSearchFile = findViewById(R.id.search_file);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_create_task;
    }

    @Override
    public void init() {
        titleView.setText("创建任务");
        // A missing pageType defaults to 1, which hides the edit section; any other value shows
        // it.
        int pageType = getIntent().getIntExtra("pageType", 1);
        if (pageType == 1) {
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }
        taskAttachmentList = new ArrayList<>();
        taskAttachmentAdapter = new TaskAttachmentAdapter(taskAttachmentList);
        rlvListView.setAdapter(taskAttachmentAdapter);

        // Starts the request whose answer feeds the related-task picker; the result arrives in
        // onGetMyCreateAndExecList.
        WorkTaskModel.getMyCreateAndExecList(getApplicationContext(),this);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        selectHour.setOnClickListener(this);
        rlRelTaskView.setOnClickListener(this);
        llUploadFile.setOnClickListener(this);
        llSearchFile.setOnClickListener(this);
        // Relies on the adapter created in init, so init must have run first.
        taskAttachmentAdapter.setOnItemChildClickListener(this);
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
            case R.id.save:
                confirm();
                break;
            case R.id.selecthour:
                //选择提醒时长
                List<DictResult.Dict> dictList = new ArrayList<>();
                // Counts down, so the list reads 6, 5, 4, 3, 2, 1, and each item's name and code
                // are the same number.
                for (int i = 6; i > 0; i--) {
                    DictResult.Dict dict = new DictResult.Dict();
                    dict.setName(String.valueOf(i));
                    dict.setCode(String.valueOf(i));
                    dictList.add(dict);
                }
                dictDialog = new DictDialog();
                dictDialog.setData(dictList);
                dictDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_REMIND_HOUR_DIALOG, this);

                break;
            case R.id.rl_reltask:


                // The tap is ignored until onGetMyCreateAndExecList has stored a result; a stored
                // result with null data opens an empty dialog.
                if(workTaskListResult == null) return;
                List<DictResult.Dict> dictList1 = new ArrayList<>();

                if(workTaskListResult.getData()!=null){
                    // The task name becomes the shown label and the task code becomes the item
                    // code; onDialogResult copies these into relTaskName and relTaskCode.
                    for (WorkTaskResult.WorkTask task:workTaskListResult.getData()){
                        DictResult.Dict dict = new DictResult.Dict();
                        dict.setName(task.getTaskName());
                        dict.setCode(task.getTaskCode());
                        dictList1.add(dict);
                    }
                }


                dictRelDialog = new DictDialog();
                dictRelDialog.setData(dictList1);
                dictRelDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_RELTASK_DIALOG, this);
                break;
            case R.id.search_file:
                // The cabinet screen is expected to answer with result code 200 and the file
                // fields read in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), SearchFileCabinetActivity.class), REQUEST_CODE_SEARCH_FILE_DIALOG);
                break;
            case R.id.upload_file:
                // The answer arrives in onRequestPermissionsResult under code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                break;

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row's position indexes the same list the adapter shows.
        TaskAttachment taskAttachment = taskAttachmentList.get(position);
        if(taskAttachment==null) return;

        int id = view.getId();
        if(id==R.id.tv_del){
            // The attachment is removed by object, and a full refresh follows so the rows after it
            // shift to their new positions.
            taskAttachmentList.remove(taskAttachment);
            taskAttachmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grant array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    // The chosen file comes back to onActivityResult under code 103.
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE_DIALOG);
                } else
                    Toast.makeText(this, "你拒绝了权限申请，无法上传文件哟!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code is not checked here; only a null Intent stops this branch.
            case REQUEST_CODE_SELECT_FILE_DIALOG:
                if (data == null) return;
                //怎么得到文件路径 ，首先，根据Intent的data的Uri拿到他的真实路径，将真实路径转为file，通过file得到一个文件名
                Uri uri = data.getData();

                // With no projection, every column is returned, so the DATA column can be looked
                // up by name below.
                Cursor query = getContentResolver().query(uri, null, null, null, null);//cursor是游标的意思
                // Without a cursor, the last segment of the Uri path becomes the attachment name;
                // for example, a path ending in /docs/a.pdf gives a.pdf.
                if (query == null) {
                    String path = uri.getPath();
                    File file = new File(path.trim());
                    TaskAttachment attachment = new TaskAttachment();
                    attachment.setOrginName(file.getName());
                    taskAttachmentList.add(attachment);
                    taskAttachmentAdapter.notifyDataSetChanged();
                    return;
                }

                // Only the first row is read; if the cursor has no rows, nothing is added. A file
                // picked this way carries only a display name, with no file code or url. Without a
                // path column or value, the Uri path gives the name, as with no cursor.
                try {
                    if (query.moveToFirst()) {//指向首行
                        // getColumnIndex gives -1 when the provider has no DATA column, and the
                        // next line maps that to a null path.
                        int columnIndex = query.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        String path = columnIndex < 0 ? null : query.getString(columnIndex);
                        if (path == null) {
                            path = uri.getPath();
                        }
                        //获取到了文件的路径，把path转换成文件
                        File file = new File(path.trim());
                        TaskAttachment attachment = new TaskAttachment();
                        attachment.setOrginName(file.getName());
                        taskAttachmentList.add(attachment);
                        taskAttachmentAdapter.notifyDataSetChanged();
                    }
                } finally {
                    // Closing in finally releases the cursor whether or not a row was read.
                    query.close();
                }

                break;
            case REQUEST_CODE_SEARCH_FILE_DIALOG:
                // Any other result code, including a plain cancel, adds nothing.
                if (resultCode != 200) return;
                // Unlike chooser picks, these attachments carry the file code, stored name and url
                // as well as the original name.
                TaskAttachment attachment = new TaskAttachment();
                attachment.setOrginName(data.getStringExtra("orginName"));
                attachment.setFileCode(data.getStringExtra("fileCode"));
                attachment.setFileName(data.getStringExtra("fileName"));
                attachment.setUrl(data.getStringExtra("url"));
                taskAttachmentList.add(attachment);
                taskAttachmentAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void confirm() {
        String name = etName.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // The end time is taken from the label text the time picker fills in, not from a separate
        // field.
        String timeStr = timeView.getText().toString().trim();

        if (name.equals("")) {
            Toast.makeText(this, "请输入任务名称!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.equals("")) {
            Toast.makeText(this, "请输入任务内容!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (timeStr.equals("")) {
            Toast.makeText(this, "请选择任务完成时间!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays an empty string when there are no attachments, so no JSON array is sent in that
        // case.
        String filesJson="";


        if(taskAttachmentList!=null&&taskAttachmentList.size()>0){
            // The whole list is serialized, so chooser picks are sent with only their original
            // name set.
            filesJson=JsonUtils.obj2JsonString(taskAttachmentList);
        }


        // The reminder hour, related task and attachments are optional; only the name, content and
        // time are checked above.
        WorkTaskModel.createTask(getApplicationContext(),relTaskCode,relTaskName,name,content,timeStr,remindHour,filesJson,this);
    }

    @Override
    public void onCreateTask(CommonResult commonResult) {
        // On failure the form keeps its values, so the user can retry.
        if(commonResult!=null&& commonResult.getCode()==RequestHelper.RESPONSE_CODE_SUCCESS){
            setResult(RESULT_OK);
            finish();
        }else {
            Toast.makeText(this, "创建任务失败!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetMyCreateAndExecList(WorkTaskListResult workTaskListResult) {
        // Stored before the code check, so a failed response is kept as well, and the related-task
        // picker builds its list from whatever data that response carries.
        this.workTaskListResult = workTaskListResult;
        if (workTaskListResult == null || workTaskListResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS)
            return;
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_END_TIME_DIALOG:
                // A null Intent under RESULT_OK leaves the time unchanged.
                if (data == null) return;
                String dateStr = data.getStringExtra("time");
                timeView.setText(dateStr);
                break;
            case REQUEST_CODE_REMIND_HOUR_DIALOG:
                DictResult.Dict dict = (DictResult.Dict) data.getSerializableExtra("type");
                tvRemindTime.setText(dict.getName());
                // The picked code is one of "6" down to "1", so parsing gives a value from 1 to 6.
                remindHour = Integer.parseInt(dict.getCode());
                break;
            case REQUEST_CODE_RELTASK_DIALOG:
                DictResult.Dict dict1 = (DictResult.Dict) data.getSerializableExtra("type");
                tvParentTask.setText(dict1.getName());
                // The code and name are kept together, so createTask receives a matching pair.
                relTaskCode=dict1.getCode();
                relTaskName=dict1.getName();
                break;
        }
    }
}
