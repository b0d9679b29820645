/*
 * Lets the user pick a department and then a position in it, and assigns the task given by the
 * "taskId" and "taskCode" extras to that pair. init starts loading all departments, and the
 * department row opens a DictDialog only once that load has succeeded. Choosing a department
 * clears any chosen position and loads that department's positions; the position row likewise
 * waits for a successful load. confirm requires both ids to be nonzero before calling
 * WorkTaskModel.assignTask, whose callback closes with RESULT_OK on success. The dialogs carry ids
 * as strings in each Dict's code, and onDialogResult parses them back to long.
 */
package com.lanrivik.tms.ui.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.basicdata.DictResult;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.user.DeptResult;
import com.lanrivik.tms.bean.user.PositionResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.user.UserMgrModel;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.dialog.DictDialog;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;

public class AssignTaskActivity extends BaseActivity implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener, UserMgrModel.OnGetAllDeptListListener, UserMgrModel.OnGetPositionByDeptListener, WorkTaskModel.OnAssignTaskListener {

    /**
     * Distinct codes let onDialogResult tell the department choice from the position choice, since
     * both dialogs report to this one listener.
     */
    private static final int REQUEST_CODE_DEPT_DIALOG = 101;
    private static final int REQUEST_CODE_POSITION_DIALOG = 102;
    private View backView;
    private TextView titleView;
    private Button btnSumbit;
    private View rlDept;
    private View rlPos;
    private TextView tvDept;
    private TextView tvPos;
    private DictDialog dictDeptDialog;
    private DictDialog dictPosDialog;
    /**
     * Latest replies from UserMgrModel. Each is null until its load returns, and positionResult is
     * reset on every department change.
     */
    private DeptResult deptResult;
    private PositionResult positionResult;
    /**
     * 0 means nothing chosen; confirm relies on this, so an id of 0 is treated as no selection.
     */
    private long deptId;
    private long positionId;
    private String deptName;
    private String positionName;
    private String taskCode;
    private long id;

    @Override
    public int getContentViewId() {
        return R.layout.activity_assign_task;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        tvDept = findViewById(R.id.department);
        tvPos = findViewById(R.id.pos);
        rlDept = findViewById(R.id.rldept);
        rlPos = findViewById(R.id.rlpos);
        btnSumbit = findViewById(R.id.submit);

    }

    @Override
    public void init() {
        titleView.setText("任务分配");
        // Defaults to 0 when the extra is missing.
        id = getIntent().getLongExtra("taskId", 0L);
        taskCode = getIntent().getStringExtra("taskCode");
        // The reply arrives in onGetAllDeptList; until it is stored with a success code, the
        // department row does nothing.
        UserMgrModel.getAllDeptList(getApplicationContext(), this);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        rlDept.setOnClickListener(this);
        rlPos.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rldept:
                // Taps before the list arrives, or after a failed load, are ignored silently.
                if (deptResult == null || deptResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS)
                    return;

                List<DictResult.Dict> deptList = new ArrayList<>();
                for (DeptResult.Dept dept : deptResult.getData()) {
                    DictResult.Dict deptDict = new DictResult.Dict();
                    deptDict.setName(dept.getSimpleName());
                    // The id travels as text: a department with id 42 gets code "42", which
                    // onDialogResult turns back into 42L.
                    deptDict.setCode(dept.getDeptId().toString());
                    deptList.add(deptDict);
                }

                // A new dialog is built on each tap, so it reflects the last loaded list.
                dictDeptDialog = new DictDialog();
                dictDeptDialog.setData(deptList);
                dictDeptDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_DEPT_DIALOG, this);
                break;

            case R.id.rlpos:
                // Stays inert until a successful position list is stored, which only happens after
                // a department has been picked.
                if (positionResult == null || positionResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS)
                    return;

                List<DictResult.Dict> posList = new ArrayList<>();
                for (PositionResult.Position position : positionResult.getData()) {
                    DictResult.Dict postDict = new DictResult.Dict();
                    postDict.setName(position.getName());
                    postDict.setCode(position.getPositionId().toString());
                    posList.add(postDict);
                }

                dictPosDialog = new DictDialog();
                dictPosDialog.setData(posList);
                dictPosDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_POSITION_DIALOG, this);
                break;
            case R.id.submit:
                confirm();
                break;
        }

    }

    private void confirm() {
        // Department is checked before position, so with neither chosen only the department prompt
        // shows.
        if (deptId == 0L) {
            Toast.makeText(this, "请选择部门!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (positionId == 0L) {
            Toast.makeText(this, "请选择岗位!", Toast.LENGTH_SHORT).show();
            return;
        }

        // deptName and positionName are the display names stored with the ids when each was
        // picked.
        WorkTaskModel.assignTask(getApplicationContext(), id, taskCode, deptId, deptName, positionId, positionName, this);
    }

    @Override
    public void onGetPositionByDept(PositionResult result) {
        // Stored as received; the position row checks its code before building a list from it.
        positionResult = result;
    }

    @Override
    public void onGetAllDeptList(DeptResult result) {
        deptResult = result;
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_DEPT_DIALOG:
                // Both dialogs return the chosen Dict as a serialised extra under the key "type".
                DictResult.Dict dept = (DictResult.Dict) data.getSerializableExtra("type");
                tvDept.setText(dept.getName());
                deptId = Long.valueOf(dept.getCode());
                deptName = dept.getName();
                // A position of the previous department no longer applies.
                tvPos.setText("");
                positionId = 0L;
                positionName = null;
                positionResult = null;
                // Requests positions for the new department's id; the reply lands in
                // onGetPositionByDept.
                UserMgrModel.getPositionByDeptList(getApplicationContext(), Long.valueOf(dept.getCode()), this);
                break;
            case REQUEST_CODE_POSITION_DIALOG:
                DictResult.Dict position = (DictResult.Dict) data.getSerializableExtra("type");
                tvPos.setText(position.getName());
                // Parsed from the code set in onClick, e.g. "7" becomes 7L, which also makes
                // positionId nonzero for confirm.
                positionId = Long.valueOf(position.getCode());
                positionName = position.getName();
                break;
        }
    }

    @Override
    public void onAssignTask(CommonResult result) {
        // A null or non-success result shows the failure toast and keeps both selections for
        // another try.
        if (result != null && result.getCode() == RequestHelper.RESPONSE_CODE_SUCCESS) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        Toast.makeText(this, "分配任务失败!", Toast.LENGTH_SHORT).show();
    }
}
