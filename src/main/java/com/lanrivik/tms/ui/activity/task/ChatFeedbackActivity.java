/*
 * Sends a feedback message with a subject and content for the task named by the "taskCode" and
 * "taskName" extras. A TextWatcher on the content field keeps a character counter current.
 * addFeedBack checks both fields and calls WorkTaskModel.addFeed. onAddFeedTask closes the screen
 * with RESULT_OK on success and shows a failure toast otherwise.
 */
package com.lanrivik.tms.ui.activity.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.worktask.WorkTaskModel;

import top.dalvirix.framework.common.activity.BaseActivity;

public class ChatFeedbackActivity extends BaseActivity implements View.OnClickListener, TextWatcher, WorkTaskModel.OnAddFeedListener {

    private View backView;
    private TextView titleView;
    private EditText contentView;
    private EditText subjectView;
    private TextView textCountView;
    private Button btnSumbit;

    private String taskCode;
    private String taskName;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_feedback;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        contentView = findViewById(R.id.content);
        textCountView = findViewById(R.id.text_count);
        btnSumbit = findViewById(R.id.submit);
        subjectView = findViewById(R.id.subject);
    }

    @Override
    public void init() {
        titleView.setText("沟通反馈");
        taskCode = getIntent().getStringExtra("taskCode");
        taskName = getIntent().getStringExtra("taskName");
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        // Only the content field is watched; the subject field has no counter.
        contentView.addTextChangedListener(this);
        btnSumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
               addFeedBack();
                break;
        }
    }

    private void addFeedBack(){
        String subject = subjectView.getText().toString().trim();
        String content = contentView.getText().toString().trim();
        // Subject is checked first, so with both blank only the subject prompt appears. Both
        // values are trimmed, so input of only spaces counts as empty.
        if(subject.equals("")){
            Toast.makeText(this, "请输入主题!", Toast.LENGTH_SHORT).show();
            return;
        }

        if(content.equals("")){
            Toast.makeText(this, "请输入内容!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Sends the trimmed texts; the task extras are passed unchanged, null included if they
        // were absent.
        WorkTaskModel.addFeed(getApplicationContext(),taskCode,taskName,subject,content,this);
    }

    @Override
    public void onAddFeedTask(CommonResult result) {
        // A null result counts as failure just like a non-success code, and the typed text stays
        // for a retry.
        if(result != null && result.getCode() == RequestHelper.RESPONSE_CODE_SUCCESS){
            setResult(RESULT_OK);
            finish();
            return;
        }
        Toast.makeText(this, "反馈失败!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the untrimmed text, so leading and trailing spaces are included: 57 characters
        // show as "57/200". The 200 is only displayed here; this method does not shorten the text.
        String content = contentView.getText().toString();
        textCountView.setText(content.length() + "/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
