/*
 * Shows a task's check records in a list, and for pageType 2 offers a button that opens the
 * apply-check screen. The setters for taskId, taskCode, taskName and pageType must run before
 * init, because init reads them to send two requests. The task detail request decides whether the
 * button is visible, and the check list request fills checkList. The adapter is built over that
 * same checkList object, so each response changes the list in place and then notifies the adapter.
 * Returning from any activity started here sends both requests again.
 */
package com.lanrivik.tms.ui.fragment.task;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;
import com.lanrivik.tms.bean.file.File;
import com.lanrivik.tms.bean.task.CheckAttachment;
import com.lanrivik.tms.bean.task.TaskCheckResult;
import com.lanrivik.tms.bean.task.WorkTaskDetailResult;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.task.ApplyCheckActivity;
import com.lanrivik.tms.ui.activity.task.CheckActivity;
import com.lanrivik.tms.ui.activity.task.ReportFileActivity;
import com.lanrivik.tms.ui.adapter.task.TaskCheckAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class TaskCheckRecordFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener,
        WorkTaskModel.OnGetTaskDetailListener, WorkTaskModel.OnGetTaskCheckListener {

    /**
     * Its visibility is set first by showOperationBtn and then overridden by each onGetTaskDetail
     * response.
     */
    private Button operationBtn;

    private String taskCode;

    private String taskName;

    private long taskId;

    /**
     * Only the values 1 and 2 are handled; any other value leaves the button's label from the
     * layout and hides it once the detail response arrives.
     */
    private int pageType;

    private RecyclerListView recordListView;

    private TaskCheckAdapter checkAdapter;

    /**
     * Created once in init and never reassigned; its contents are replaced on each check list
     * response.
     */
    private List<TaskCheckResult.TaskCheck> checkList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }


    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public void findViews() {
        recordListView = findViewById(R.id.check_record);
        operationBtn = findViewById(R.id.operation_btn);
    }

    @Override
    public void init() {
        checkList = new ArrayList<>();
        // The adapter keeps this list object, so the clear and addAll in onGetTaskCheckList reach
        // the screen through notifyDataSetChanged without a new adapter.
        checkAdapter = new TaskCheckAdapter(checkList);
        recordListView.setAdapter(checkAdapter);
        // The empty view appears while checkList has no rows; the footer is a separate inflated
        // layout added after the rows.
        checkAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty,null));
        checkAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null));
        showOperationBtn();
        // taskId drives the detail request and taskCode drives the check list request; their
        // callbacks change separate state (button versus list), so the order in which they arrive
        // does not matter.
        WorkTaskModel.getTaskDetail(getContext(), taskId, this);
        WorkTaskModel.getTaskCheckList(getContext(), taskCode, this);
    }

    @Override
    public void bundleListener() {
        checkAdapter.setOnItemChildClickListener(this);
        operationBtn.setOnClickListener(this);
        checkAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_check_record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every requestCode and resultCode, so coming back from ApplyCheckActivity or
        // CheckActivity refreshes both the button and the list.
        WorkTaskModel.getTaskDetail(getContext(), taskId, this);
        WorkTaskModel.getTaskCheckList(getContext(), taskCode, this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position is used directly as an index into checkList.
        TaskCheckResult.TaskCheck taskCheck = checkList.get(position);
        if (taskCheck == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_down:
                // Each attachment becomes a File carrying its url and original name; a null or
                // empty attachment list leaves fileList empty, and the click then returns without
                // opening anything.
                List<File> fileList = new ArrayList<>();
                if (taskCheck.getCheckAttachmentResultList() != null) {
                    for (CheckAttachment checkAttachment : taskCheck.getCheckAttachmentResultList()) {
                        File file = new File();
                        file.setUrl(checkAttachment.getUrl());
                        file.setName(checkAttachment.getOrginName());
                        fileList.add(file);
                    }
                }
                if (fileList.size() == 0) {
                    return;
                }
                Intent intent = new Intent(getContext(), ReportFileActivity.class);
                // ArrayList implements Serializable, so the cast selects the Serializable overload
                // of putExtra.
                intent.putExtra("fileList", (Serializable) fileList);
                startActivity(intent);
                break;
            case R.id.check_state_title:
                // Flips the record's expand flag and redraws all rows, so the adapter can show or
                // collapse that section from the flag.
                taskCheck.setStateOpen(!taskCheck.isStateOpen());
                checkAdapter.notifyDataSetChanged();
                break;
            case R.id.check_result_title:
                taskCheck.setResultOpen(!taskCheck.isResultOpen());
                checkAdapter.notifyDataSetChanged();
                break;

            case R.id.operation_btn:
                    // Passes the record id as "checkid" and uses request code 110, so
                    // onActivityResult reloads the data when CheckActivity returns.
                    Intent intent3 = new Intent(getContext(), CheckActivity.class);
                    intent3.putExtra("taskCode", taskCode);
                    intent3.putExtra("taskName", taskName);
                    intent3.putExtra("checkid", taskCheck.getId());
                    startActivityForResult(intent3, 110);
                break;
        }
    }

    /**
     * Sets the label for pageType 2, and for pageType 1 hides the button; onGetTaskDetail later
     * decides the final visibility.
     */
    private void showOperationBtn() {
        if (pageType == 2) {
            operationBtn.setText("申请验收");
        } else if (pageType == 1) {
            operationBtn.setVisibility(View.GONE);
            operationBtn.setText("验收");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.operation_btn) {
            if (pageType == 2) {
                // Request code 110 leads back to onActivityResult, which reloads detail and
                // records; clicks with pageType 1 or any other value do nothing.
                Intent intent1 = new Intent(getContext(), ApplyCheckActivity.class);
                intent1.putExtra("taskCode",taskCode);
                intent1.putExtra("taskName",taskName);
                startActivityForResult(intent1, 110);
            } else if (pageType == 1) {

            }
        }

    }


    @Override
    public void onGetTaskDetail(WorkTaskDetailResult workTaskDetailResult) {
        // Trace: pageType 1 ends hidden in every case. pageType 2 with status ACCEPT ends visible,
        // and pageType 2 with any other status ends hidden. With pageType 2, a null result or null
        // data returns early and leaves the button visible.
        operationBtn.setVisibility(View.GONE);
        if (pageType == 2) {
            operationBtn.setVisibility(View.VISIBLE);
        }
        if (workTaskDetailResult == null || workTaskDetailResult.getData() == null) {
            return;
        }
        if (!TaskStatusEnum.ACCEPT.getStatusValue().equals(workTaskDetailResult.getData().getTaskStatus())) {
            if (pageType == 2) {
                operationBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetTaskCheckList(TaskCheckResult taskCheckResult) {
        if (taskCheckResult == null) {
            return;
        }

        // Copies the fragment's pageType into every returned record before it is added to the
        // list.
        if (taskCheckResult.getData() != null && taskCheckResult.getData().size() > 0) {
            for (TaskCheckResult.TaskCheck taskCheck : taskCheckResult.getData()) {
                taskCheck.setPageType(pageType);
            }

        }

        // Clearing before adding keeps reloads from duplicating rows; when data is null the list
        // is left empty and the empty view shows.
        checkList.clear();
        if (taskCheckResult.getData() != null) {
            checkList.addAll(taskCheckResult.getData());
        }
        checkAdapter.notifyDataSetChanged();
    }
}
