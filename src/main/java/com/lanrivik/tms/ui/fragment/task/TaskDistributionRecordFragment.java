/*
 * Shows a task's distribution log. taskCode must be set before init, which binds an adapter over
 * recordList and sends a single log request. onGetTaskLog adds the returned entries to that shared
 * list and refreshes the adapter.
 */
package com.lanrivik.tms.ui.fragment.task;

import android.view.LayoutInflater;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.TaskLogResult;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.adapter.task.DistributionRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class TaskDistributionRecordFragment extends BaseFragment implements WorkTaskModel.OnGetTaskLogListener {

    private String taskCode;

    private RecyclerListView recordListView;

    private DistributionRecordAdapter recordAdapter;

    /**
     * Created in init and handed to the adapter, so changes to it appear after
     * notifyDataSetChanged.
     */
    private List<TaskLogResult.TaskLog> recordList;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    @Override
    public void bundleListener() {
    }

    @Override
    public void findViews() {
        recordListView = findViewById(R.id.record);
    }

    @Override
    public void init() {
        recordList = new ArrayList<>();
        recordAdapter = new DistributionRecordAdapter(recordList);
        recordListView.setAdapter(recordAdapter);
        // The empty view appears until entries arrive; the footer is a separate blank layout shown
        // after the rows.
        recordAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty,null));
        recordAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null));
        // taskCode is read here, so setTaskCode has to be called first.
        WorkTaskModel.getTaskLogList(getContext(),taskCode,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_distribution_record;
    }

    private void testData() {
    }

    @Override
    public void onGetTaskLog(TaskLogResult taskLogResult) {
        if(taskLogResult == null || taskLogResult.getData() == null){
            return;
        }
        // Results are appended without clearing. Since the log is only requested once in init, a
        // single load fills the list. A null result or data leaves the list unchanged.
        recordList.addAll(taskLogResult.getData());
        recordAdapter.notifyDataSetChanged();
    }
}
