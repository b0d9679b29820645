/*
 * Collects a description and a list of attachments picked from a file search screen, then submits
 * them as an acceptance request for the task named by the "taskCode" and "taskName" extras.
 * taskAttachmentList is shared with the adapter. onActivityResult adds to it and the delete child
 * view removes from it, each followed by a refresh. confirm validates the input, serialises the
 * list to JSON and calls WorkTaskModel.addCheck. onAddCheck then closes with RESULT_OK or shows a
 * failure toast. bundleListener needs init to have run first, because it registers on the adapter
 * built there.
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

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.view.RecyclerListView;

public class ApplyCheckActivity extends BaseActivity implements View.OnClickListener, WorkTaskModel.OnAddCheckListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Tags the file search launch so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_CODE_SEARCH_FILE_DIALOG = 100;
    private View backView;
    private TextView titleView;
    private Button btnSumbit;
    private EditText etDes;

    private View llUploadView;
    private RecyclerListView rlvListView;

    private TaskAttachmentAdapter taskAttachmentAdapter;
    /**
     * The same list instance the adapter displays, so every edit must be followed by
     * notifyDataSetChanged.
     */
    private List<TaskAttachment> taskAttachmentList;
    private String taskCode;
    private String taskName;

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_check;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        llUploadView = findViewById(R.id.upload_file);
        etDes = findViewById(R.id.file_desc);
        btnSumbit = findViewById(R.id.submit);
        rlvListView = findViewById(R.id.rcv_attach);
    }

    @Override
    public void init() {
        titleView.setText("申请验收");
        // Either extra is null if the caller did not set it; the values go to addCheck as they
        // are.
        taskCode = getIntent().getStringExtra("taskCode");
        taskName = getIntent().getStringExtra("taskName");

        taskAttachmentList = new ArrayList<>();
        taskAttachmentAdapter = new TaskAttachmentAdapter(taskAttachmentList);
        rlvListView.setAdapter(taskAttachmentAdapter);

    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        llUploadView.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
        taskAttachmentAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the delete child act. position indexes the shared list, so removing index 1
        // from three items leaves the first and third.
        if (view.getId() == R.id.tv_del) {
            taskAttachmentList.remove(position);
            taskAttachmentAdapter.notifyDataSetChanged();
        }
    }

    private void confirm() {
        // Trimmed, so a description of only spaces counts as empty and is rejected with a toast
        // before any request is made.
        String des = etDes.getText().toString().trim();
        if(des.equals("")){
            Toast.makeText(this, "请输入内容!", Toast.LENGTH_SHORT).show();
            return;
        }

        // With no attachments the request carries an empty string; one or more items are
        // serialised as a JSON list.
        String attachment = "";
        if(taskAttachmentList != null && taskAttachmentList.size() > 0){
            attachment = JsonUtils.obj2JsonString(taskAttachmentList);
        }

        WorkTaskModel.addCheck(getApplicationContext(), taskCode, taskName, des, attachment, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upload_file:
                startActivityForResult(new Intent(getApplicationContext(), SearchFileCabinetActivity.class), REQUEST_CODE_SEARCH_FILE_DIALOG);
                break;
            case R.id.submit:
                confirm();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen's reply is accepted only with result code 200, not RESULT_OK, and any
        // other code adds nothing. Each accepted reply appends one attachment, so picking the same
        // file twice lists it twice.
        if (requestCode == REQUEST_CODE_SEARCH_FILE_DIALOG && resultCode == 200) {
            TaskAttachment taskAttachment = new TaskAttachment();
            taskAttachment.setOrginName(data.getStringExtra("orginName"));
            taskAttachment.setFileCode(data.getStringExtra("fileCode"));
            taskAttachment.setFileName(data.getStringExtra("fileName"));
            taskAttachment.setUrl(data.getStringExtra("url"));

            taskAttachmentList.add(taskAttachment);
            taskAttachmentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAddCheck(CommonResult result) {
        // A null result or any non-success code falls through to the failure toast, and the screen
        // stays open with its input.
        if(result != null && result.getCode() == RequestHelper.RESPONSE_CODE_SUCCESS){
            setResult(RESULT_OK);
            finish();
            return;
        }

        Toast.makeText(this, "提交失败!", Toast.LENGTH_SHORT).show();
    }
}
