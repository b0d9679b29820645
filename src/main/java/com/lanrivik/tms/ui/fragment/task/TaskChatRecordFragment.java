/*
 * Shows the feedback record of one task, identified by taskCode and loaded from
 * WorkTaskModel.getTaskFeedBackList on every onResume and again after the feedback or reply screen
 * returns. pageType picks the action: 2 opens ChatFeedbackActivity and 1 opens ChatReplyActivity,
 * both given the task code and name. setPageType, setTaskStatus and setTaskCode must be called
 * before init and onResume, since init sets up the button from pageType and taskStatus.
 */
package com.lanrivik.tms.ui.fragment.task;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;
import com.lanrivik.tms.bean.task.TaskFeedBackResult;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.task.ChatFeedbackActivity;
import com.lanrivik.tms.ui.activity.task.ChatReplyActivity;
import com.lanrivik.tms.ui.adapter.task.TaskChatAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class TaskChatRecordFragment extends BaseFragment implements View.OnClickListener, WorkTaskModel.OnGetTaskFeedBackListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_chat_record;
    }

    private Button operationBtn;
    private RecyclerListView chatListView;

    private List<TaskFeedBackResult.TaskFeedback> chatList;
    private TaskChatAdapter chatAdapter;
    /**
     * Boxed status; init unboxes it when pageType is 1 or 2, so it must be set before then.
     */
    private Integer taskStatus;

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    private String taskCode;


    private int pageType;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    private String taskName;

    @Override
    public void findViews() {

        chatListView = findViewById(R.id.chat);
        operationBtn = findViewById(R.id.operation_btn);
    }

    @Override
    public void init() {
        chatList = new ArrayList<>();
        chatAdapter = new TaskChatAdapter(chatList);
        chatListView.setAdapter(chatAdapter);
        chatAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty, null));
        chatAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
        // Sets the label for the page type; the next line still hides the button until the status
        // check below shows it.
        showOperationBtn();

        operationBtn.setVisibility(View.GONE);

        // The button appears only for pageType 2 or 1 while the task is ACCEPT or CHECKING; in
        // every other case it stays hidden.
        if (pageType == 2 && (taskStatus == TaskStatusEnum.ACCEPT.getStatusValue().intValue()
                || taskStatus == TaskStatusEnum.CHECKING.getStatusValue().intValue())) {
            operationBtn.setVisibility(View.VISIBLE);
            operationBtn.setText("反馈");
        }
        if (pageType == 1 && (taskStatus == TaskStatusEnum.ACCEPT.getStatusValue().intValue()
                || taskStatus == TaskStatusEnum.CHECKING.getStatusValue().intValue())) {
            operationBtn.setVisibility(View.VISIBLE);
            operationBtn.setText("回复");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WorkTaskModel.getTaskFeedBackList(getContext(), taskCode, this);
    }

    @Override
    public void bundleListener() {
        operationBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operation_btn:
                if (pageType == 2) {
                    Intent intent = new Intent(getContext(), ChatFeedbackActivity.class);
                    intent.putExtra("taskCode", taskCode);
                    intent.putExtra("taskName", taskName);
                    // Both screens use request code 110, and onActivityResult reloads the list for
                    // any result.
                    startActivityForResult(intent, 110);

                } else if (pageType == 1) {
                    Intent intent = new Intent(getContext(), ChatReplyActivity.class);
                    intent.putExtra("taskCode", taskCode);
                    intent.putExtra("taskName", taskName);
                    startActivityForResult(intent, 110);


                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WorkTaskModel.getTaskFeedBackList(getContext(), taskCode, this);
    }

    @Override
    public void onGetTaskFeedBackList(TaskFeedBackResult taskFeedBackResult) {
        // A null response leaves the list as it is, while a response with null data clears it and
        // the empty view shows.
        if (taskFeedBackResult == null) {
            return;
        }
        // Cleared in place because the adapter holds this same list.
        chatList.clear();
        if (taskFeedBackResult.getData() != null) {
            chatList.addAll(taskFeedBackResult.getData());
        }


        chatAdapter.notifyDataSetChanged();
        // For pageType 1 an empty record hides the button; this callback never shows it again, so
        // it stays hidden until init runs.
        if (pageType == 1) {
            if (taskFeedBackResult.getData() == null || taskFeedBackResult.getData().size() == 0) {
                operationBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only sets the label; visibility is decided in init and onGetTaskFeedBackList.
     */
    private void showOperationBtn() {
        if (pageType == 2) {
            operationBtn.setText("反馈");
        } else if (pageType == 1) {
            operationBtn.setText("回复");
        }
    }
}
