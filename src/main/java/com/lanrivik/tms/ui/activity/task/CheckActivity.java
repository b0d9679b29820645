/*
 * Records an acceptance decision for a task: the user picks a result from a two-item dialog, may
 * type a description, and submits both with WorkTaskModel.updateCheck. The check id, task code and
 * task name come from the launching Intent. The chosen result is held in checkStatus between the
 * dialog callback and confirm. The onUpdateCheck callback closes the screen with RESULT_OK on
 * success or shows a toast on failure.
 */
package com.lanrivik.tms.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.basicdata.DictResult;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.dialog.DictDialog;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;

public class CheckActivity extends BaseActivity implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener, WorkTaskModel.OnUpdateCheckListener {

    /**
     * Tags the status dialog so onDialogResult can tell its answer apart from those of other
     * dialogs.
     */
    private static final int REQUEST_CODE_CHECKSTATUS_DIALOG = 108;
    private View backView;
    private TextView titleView;
    private View llCheckStatus;
    private TextView tvStatus;
    private EditText etResult;
    private Button btnSumbit;
    private DictDialog dictDialog;
    /**
     * Zero means no result has been chosen yet; confirm refuses to submit until the dialog sets
     * this to 1 or 2.
     */
    private Integer checkStatus = 0;
    long checkId = 0l;
    private String taskCode;
    private String taskName;

    @Override
    public int getContentViewId() {
        return R.layout.activity_check;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        llCheckStatus = findViewById(R.id.ll_checkstatus);
        tvStatus = findViewById(R.id.check_state_open);
        btnSumbit = findViewById(R.id.submit);
        etResult = findViewById(R.id.check_desc);
    }

    @Override
    public void init() {
        titleView.setText("验收");
        this.taskCode = getIntent().getStringExtra("taskCode");
        this.taskName = getIntent().getStringExtra("taskName");
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the check id.
        checkId=getIntent().getLongExtra("checkid",0l);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        llCheckStatus.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_checkstatus:
                //选择验收结果
                List<DictResult.Dict> dictList = new ArrayList<>();
                // Each option's code is the number later parsed into checkStatus: picking the
                // first item gives 1 and picking the second gives 2.
                DictResult.Dict d2 = new DictResult.Dict();
                d2.setName("未通过");
                d2.setCode("1");
                dictList.add(d2);

                DictResult.Dict d1 = new DictResult.Dict();
                d1.setName("完成");
                d1.setCode("2");
                dictList.add(d1);

                dictDialog = new DictDialog();
                dictDialog.setData(dictList);
                dictDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_CHECKSTATUS_DIALOG, this);

                break;
            case R.id.submit:
                confirm();
                break;
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // A dismissed or cancelled dialog leaves the previous choice and its label unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CHECKSTATUS_DIALOG:
                // The picked item comes back under the "type" key; its name is shown and its code
                // becomes checkStatus.
                DictResult.Dict dict = (DictResult.Dict) data.getSerializableExtra("type");
                tvStatus.setText(dict.getName());
                checkStatus = Integer.parseInt(dict.getCode());
                break;
        }
    }

    private void confirm() {
        if (checkStatus == 0) {
            Toast.makeText(this, "请选择验收结果!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The description is not checked, so an empty string may be submitted along with the
        // chosen result.
        String result = etResult.getText().toString().trim();


        WorkTaskModel.updateCheck(getApplicationContext(),this.checkId,checkStatus,this.taskCode,this.taskName,result,this);

    }

    @Override
    public void onUpdateCheck(CommonResult commonResult) {

        // A null or non-success result keeps the screen open, so the user can submit again.
        if(commonResult!=null&&commonResult.getCode()==RequestHelper.RESPONSE_CODE_SUCCESS){
            setResult(RESULT_OK);
            finish();
        }else {
            Toast.makeText(this, "提交失败!", Toast.LENGTH_SHORT).show();
        }
    }
}
