/*
 * Lists the tasks the user executes, one page at a time, from WorkTaskModel.getMyExecTaskPageList.
 * Each response comes back through onGetMyExecTaskPageList into workTaskList, which backs
 * myTaskExecAdapter. Every trigger resets currPage to 1 and requests that page with the trimmed
 * search text and the current status filter: the first init, becoming visible again, a search from
 * the input, a filter choice, or a return from a started activity. setType must be called before
 * init, because init reads type to show or hide the copy and create buttons.
 */
package com.lanrivik.tms.ui.fragment.task;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.WorkTaskResult;
import com.lanrivik.tms.model.worktask.WorkTaskModel;
import com.lanrivik.tms.ui.activity.task.CopyTaskListActivity;
import com.lanrivik.tms.ui.activity.task.CreateTaskActivity;
import com.lanrivik.tms.ui.activity.task.TaskExecDetailActivity;
import com.lanrivik.tms.ui.adapter.task.MyTaskExecAdapter;
import com.lanrivik.tms.ui.dialog.TaskFilterWindow;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class MyExecTaskFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, TaskFilterWindow.OnSetFilterListener, TextView.OnEditorActionListener, WorkTaskModel.OnGetMyExecTaskPageListListener {

    private RecyclerListView taskListView;
    private List<WorkTaskResult.WorkTask> workTaskList;
    private MyTaskExecAdapter myTaskExecAdapter;

    private Button copyBtn;
    private Button createBtn;
    private View filterView;


    private TaskFilterWindow taskFilterWindow;

    /**
     * Page mode: 2 hides the copy and create buttons, and the value is passed to the detail screen
     * as the pageType extra.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }


    private EditText etTaskName;

    /**
     * Page of the last request or, after a response, the page the server reports as current; it is
     * reset to 1 before each request here.
     */
    private int currPage = 1;
    /**
     * Total pages from the last response; when the current page equals it, load-more is turned
     * off.
     */
    private int pageCount = 0;
    private int pageSize = 10;
    String taskName = "";
    /**
     * Status filter sent with every request; it starts at -100 until onSetFilter replaces it with
     * the choice made in TaskFilterWindow.
     */
    Integer status = -100;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_exec_task;
    }

    @Override
    public void findViews() {
        taskListView = findViewById(R.id.task);
        copyBtn = findViewById(R.id.copy_task);
        createBtn = findViewById(R.id.create_task);
        filterView = findViewById(R.id.filter);
        taskFilterWindow = new TaskFilterWindow(getContext());
        etTaskName = findViewById(R.id.search_input);
    }

    @Override
    public void init() {
        workTaskList = new ArrayList<>();
        myTaskExecAdapter = new MyTaskExecAdapter(workTaskList);
        taskListView.setAdapter(myTaskExecAdapter);
        myTaskExecAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty, null));
        myTaskExecAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
        isCreated = true;
        showOperationBtn();
        currPage = 1;
        WorkTaskModel.getMyExecTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, MyExecTaskFragment.this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * False until init has run; setUserVisibleHint can be called before this fragment's views and
     * adapter are set up, and the guard keeps it from loading then.
     */
    protected boolean isCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated)
            return;
        // Each time the page becomes visible again, the list restarts from page 1.
        if (isVisibleToUser) {
            currPage = 1;
            WorkTaskModel.getMyExecTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, MyExecTaskFragment.this);

        }

    }

    @Override
    public void bundleListener() {
        myTaskExecAdapter.setOnItemClickListener(this);
        copyBtn.setOnClickListener(this);
        createBtn.setOnClickListener(this);
        filterView.setOnClickListener(this);
        taskFilterWindow.setOnSetFilterListener(this);
        etTaskName.setOnEditorActionListener(this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WorkTaskResult.WorkTask workTask = workTaskList.get(position);
        Intent intent = new Intent(getContext(), TaskExecDetailActivity.class);
        intent.putExtra("pageType", type);
        intent.putExtra("detail", workTask);
        // Request code 300; onActivityResult reloads page 1 whatever the request or result code.
        startActivityForResult(intent, 300);
    }

    private void showOperationBtn() {
        copyBtn.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        createBtn.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter:
                taskFilterWindow.showAsDropDown(filterView);
                break;
            case R.id.create_task:

                startActivity(new Intent(getContext(), CreateTaskActivity.class));
                break;
            case R.id.copy_task:
                startActivity(new Intent(getContext(), CopyTaskListActivity.class));
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (textView.getId() == R.id.search_input) {
            // A hardware Enter counts only on ACTION_DOWN, so the key-up does not start a second
            // search.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                currPage = 1;
                WorkTaskModel.getMyExecTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, MyExecTaskFragment.this);
                etTaskName.requestFocus();
                // Keeps focus in the box with the text selected, so typing the next query replaces
                // it; returning true consumes the action.
                etTaskName.selectAll();
                return true;
            }
        }
        return false;
    }


    @Override
    public void onSetFilter(int status) {
        // The parameter shadows the field; storing it first means later reloads keep using this
        // filter, and this request sends the same value.
        this.status = status;
        currPage = 1;
        WorkTaskModel.getMyExecTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, MyExecTaskFragment.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, including a cancelled child screen, so the list is
        // refreshed from page 1.
        currPage = 1;
        WorkTaskModel.getMyExecTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, MyExecTaskFragment.this);
    }

    @Override
    public void onGetMyExecTaskPageList(WorkTaskResult workTaskResult) {

        // A missing result, data or record list is ignored, and the shown list stays as it was.
        if (workTaskResult == null || workTaskResult.getData() == null || workTaskResult.getData().getRecords() == null) {
            return;
        }
        currPage = workTaskResult.getData().getCurrent();
        pageCount = workTaskResult.getData().getPages();
        // Page 1 (or a reported page of 0) replaces the list and re-enables load-more; later pages
        // are appended.
        if (currPage <= 1) {
            workTaskList.clear();
            myTaskExecAdapter.setEnableLoadMore(true);
        }
        workTaskList.addAll(workTaskResult.getData().getRecords());
        myTaskExecAdapter.notifyDataSetChanged();
        // Example: current 3 of pages 3 turns load-more off, while current 1 of pages 3 marks the
        // load as complete so another page can be requested.
        if (currPage == pageCount) {
            myTaskExecAdapter.setEnableLoadMore(false);

        } else {
            myTaskExecAdapter.loadMoreComplete();
        }

    }
}
