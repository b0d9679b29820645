/*
 * Collects a progress report for one task and sends it together with any attached files. The task
 * code and name come from the starting intent; the name is shown, and both are passed to addReport
 * unchanged. Attachments are picked on the file cabinet screen and come back through
 * onActivityResult into the list that the adapter shows. confirm checks the fields, serializes the
 * attachments and parses the progress as a decimal. A successful report returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.lanrivik.tms.ui.activity.task;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.task.TaskAttachment;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.file.SearchFileCabinetActivity;
import com.lanrivik.tms.ui.adapter.msg.TaskAttachmentAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.view.RecyclerListView;

/**
 * 上报进度
 *
 */
public class ReportProgressActivity extends BaseActivity implements View.OnClickListener, WorkTaskModel.OnAddReportListener, BaseQuickAdapter.OnItemChildClickListener {
    private View backView;// 返回
    private TextView titleView;// 标题
    private Button btnSumbit;// 提交
    private EditText etTaskName;// 名称
    private EditText etProcess;// 进度
    private EditText etDes;// 执行情况

    private View llUploadFile;// 上传文件
    private RecyclerListView rlvListView;

    private List<TaskAttachment> taskAttachmentList;
    private TaskAttachmentAdapter taskAttachmentAdapter;

    private final static int REQUEST_CODE_SEARCH_FILE_DIALOG = 100;

    /**
     * Read once in init and not checked, so a missing extra is passed to addReport as null.
     */
    private String taskCode;
    private String taskName;

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);

        btnSumbit = findViewById(R.id.submit);

        rlvListView = findViewById(R.id.rcv_attach);
        etProcess = findViewById(R.id.progress);
        etTaskName = findViewById(R.id.name);
        etDes = findViewById(R.id.desc);

        llUploadFile = findViewById(R.id.upload_file);
    }

    @Override
    public void init() {
        titleView.setText("上报进度");

        taskCode = getIntent().getStringExtra("taskCode");
        taskName = getIntent().getStringExtra("taskName");

        // The name field is prefilled from the intent, but confirm sends the intent's name, not
        // the field's text.
        etTaskName.setText(taskName);

        taskAttachmentList = new ArrayList<>();
        taskAttachmentAdapter = new TaskAttachmentAdapter(taskAttachmentList);
        rlvListView.setAdapter(taskAttachmentAdapter);

        // Focus starts in the progress field, which is the first field confirm checks.
        etProcess.requestFocus();
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
        llUploadFile.setOnClickListener(this);
        taskAttachmentAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes by position, so the index must match the list's current order. The list is
        // refreshed straight after.
        if (view.getId() == R.id.tv_del) {
            taskAttachmentList.remove(position);
            taskAttachmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upload_file:
                Intent intent = new Intent(getApplicationContext(), SearchFileCabinetActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_FILE_DIALOG);
                break;
            case R.id.submit:
                confirm();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SEARCH_FILE_DIALOG:
                // Only result code 200 counts. The four extras become one attachment, appended to
                // the list.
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

    private void confirm() {
        // Both fields are trimmed, so blanks count as empty. Progress is checked first, then the
        // description.
        String process = etProcess.getText().toString().trim();
        String des = etDes.getText().toString().trim();

        if (process.equals("")) {
            Toast.makeText(this, "请输入完成进度!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (des.equals("")) {
            Toast.makeText(this, "请输入执行情况!", Toast.LENGTH_SHORT).show();
            return;
        }

        // 序列化附件列表
        String jsonData = "";
        // An empty list sends an empty string, not an empty JSON array.
        if (taskAttachmentList != null && taskAttachmentList.size() > 0) {
            jsonData = JsonUtils.obj2JsonString(taskAttachmentList);
        }

        // Progress text must parse as a decimal number. For example, "50" or "12.5" works, while
        // "50%" is refused with a message.
        BigDecimal totalProgress;
        try {
            totalProgress = new BigDecimal(process);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "完成进度请填写数字!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The parsed progress is sent as given. No range is enforced, so "150" or "-5" also pass.
        WorkTaskModel.addReport(getApplicationContext(), taskCode, taskName, des, totalProgress, jsonData, this);
    }


    @Override
    public void onAddReport(CommonResult commonResult) {
        // A null result or a non-success code keeps the form open, so the report can be sent
        // again.
        if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
            Toast.makeText(this, "上报失败!", Toast.LENGTH_SHORT).show();
            return;
        }

        // RESULT_OK lets the caller know that a report was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_report_progress;
    }
}
