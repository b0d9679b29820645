/*
 * Lists a task's progress reports, lets the user open a report's attachments, and for pageType 2
 * lets them start a new progress report. taskCode, taskName and pageType must be set before init,
 * which binds an adapter over recordList and requests the reports. onGetTaskReportList replaces
 * the rows and hides the report button once any report reaches 100 progress. Returning from any
 * activity started here requests the reports again.
 */
package com.lanrivik.tms.ui.fragment.task;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.File;
import com.lanrivik.tms.bean.task.ReportAttachment;
import com.lanrivik.tms.bean.task.TaskReportResult;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.task.ReportFileActivity;
import com.lanrivik.tms.ui.activity.task.ReportProgressActivity;
import com.lanrivik.tms.ui.adapter.task.TaskOperationAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class TaskOperationRecordFragment extends BaseFragment
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, WorkTaskModel.OnGetTaskReportListener {

    private Button reportProgressBtn;

    private String taskCode;

    private String taskName;

    private int pageType;

    private RecyclerListView recordListView;

    private TaskOperationAdapter operationAdapter;

    /**
     * Created once in init and shared with the adapter; each response replaces its contents.
     */
    private List<TaskReportResult.TaskReport> recordList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    @Override
    public void findViews() {
        recordListView = findViewById(R.id.operation_record);
        reportProgressBtn = findViewById(R.id.report_progress);
    }

    @Override
    public void init() {
        recordList = new ArrayList<>();
        operationAdapter = new TaskOperationAdapter(recordList);
        recordListView.setAdapter(operationAdapter);
        operationAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty,null));
        operationAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null));
        // pageType 1 hides the button and 2 shows it; any other value keeps the layout's default
        // visibility.
        if (pageType == 1) {
            reportProgressBtn.setVisibility(View.GONE);
        } else if (pageType == 2) {
            reportProgressBtn.setVisibility(View.VISIBLE);
        }
        WorkTaskModel.getTaskReportList(getContext(), taskCode, this);
    }

    @Override
    public void bundleListener() {
        reportProgressBtn.setOnClickListener(this);
        operationAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_operation_record;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.report_progress) {
            Intent intent = new Intent(getContext(), ReportProgressActivity.class);
            intent.putExtra("taskCode", taskCode);
            intent.putExtra("taskName", taskName);
            // Request code 200 brings control back to onActivityResult, which reloads the reports
            // so the new entry appears.
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position is used directly as an index into recordList.
        TaskReportResult.TaskReport taskReport = recordList.get(position);
        if (taskReport == null) {
            return;
        }
        // Each attachment becomes a File with its url and original name. Unlike the check records
        // screen, an empty fileList is still passed to ReportFileActivity.
        List<File> fileList = new ArrayList<>();
        if (taskReport.getAttachmentParamList() != null) {
            for (ReportAttachment reportAttachment : taskReport.getAttachmentParamList()) {
                File file = new File();
                file.setUrl(reportAttachment.getUrl());
                file.setName(reportAttachment.getOrginName());
                fileList.add(file);
            }
        }

        switch (view.getId()) {
            case R.id.rl_flie:
                Intent intent = new Intent(getContext(), ReportFileActivity.class);
                // ArrayList implements Serializable, so the cast selects the Serializable overload
                // of putExtra.
                intent.putExtra("fileList", (Serializable) fileList);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including returns from ReportFileActivity, which
        // was started without a request code.
        WorkTaskModel.getTaskReportList(getContext(), taskCode, this);
    }

    @Override
    public void onGetTaskReportList(TaskReportResult taskReportResult) {
        // A null result or null data keeps the previous rows and button state.
        if (taskReportResult == null || taskReportResult.getData() == null) {
            return;
        }
        // Clearing before adding keeps reloads from duplicating rows.
        recordList.clear();
        recordList.addAll(taskReportResult.getData());
        operationAdapter.notifyDataSetChanged();

        // Hide the report button once any report has reached 100% progress
        boolean isCheck = false;
        for (TaskReportResult.TaskReport taskReport : taskReportResult.getData()) {
            // BigDecimal.compareTo ignores scale: 100.00 compares equal to 100 and hides the
            // button, while 99.5 gives -1 and leaves it.
            if (taskReport.getTotalProgress().compareTo(new BigDecimal(100)) >= 0) {
                isCheck = true;
                break;
            }
        }
        // The button is only ever hidden here, never shown again, so a later reload with no report
        // at 100 keeps it hidden.
        if (isCheck) {
            reportProgressBtn.setVisibility(View.GONE);
        }

    }
}
