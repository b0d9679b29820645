/*
 * Collects a text reply for a task and sends it through WorkTaskModel.backFeed, using the task
 * code and name passed in the launching Intent. The back view closes the screen, and the submit
 * button checks the text and then starts the request. The onBackFeed callback either returns
 * RESULT_OK and closes, or shows a failure toast and keeps the typed text on screen.
 */
package com.lanrivik.tms.ui.activity.task;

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

public class ChatReplyActivity extends BaseActivity implements View.OnClickListener, WorkTaskModel.OnBackFeedListener {

    private View backView;
    private TextView titleView;
    private Button btnSumbit;
    private EditText etReply;
    private String taskCode;
    private String taskName;

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        btnSumbit = findViewById(R.id.submit);
        etReply = findViewById(R.id.reply);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_reply;
    }

    @Override
    public void init() {
        titleView.setText("回复");
        // Both extras are read without defaults, so a launch without them passes a null code and
        // name on to backFeed.
        this.taskCode = getIntent().getStringExtra("taskCode");
        this.taskName = getIntent().getStringExtra("taskName");
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
    }

    private void sumbit() {
        String content = etReply.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty, and no request is sent.
        if (content.equals("")) {
            Toast.makeText(this, "请输入内容!", Toast.LENGTH_SHORT).show();
            return;
        }
        WorkTaskModel.backFeed(getApplicationContext(),this.taskCode,this.taskName,content,this);
    }

    @Override
    public void onBackFeed(CommonResult commonResult) {
        // A null result and any code other than the success code are both treated as failure.
        if(commonResult!=null&&commonResult.getCode()==RequestHelper.RESPONSE_CODE_SUCCESS){
            setResult(RESULT_OK);
            finish();
        }else {
            Toast.makeText(this, "回复失败!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                sumbit();
                break;
        }
    }
}
