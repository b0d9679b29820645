/*
 * Lists the tasks the current user has distributed, in pages, filtered by a name typed into the
 * search box and a status picked in TaskFilterWindow. Every fetch goes through
 * WorkTaskModel.getMyDisbuteTaskPageList with the trimmed search text, status, currPage and
 * pageSize, and onGetMyTaskPageList merges the answer into workTaskList. A request goes out on
 * init, when the fragment becomes visible again, when a filter is chosen, when the search key is
 * pressed and whenever a started activity returns. The type set through setType controls whether
 * the create button shows, and it is passed on to the task detail screen.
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
import com.lanrivik.tms.ui.activity.task.TaskDetailActivity;
import com.lanrivik.tms.ui.adapter.task.MyTaskNewAdapter;
import com.lanrivik.tms.ui.dialog.TaskFilterWindow;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

//  我发出的任务
public class MyDistributeTaskFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, TaskFilterWindow.OnSetFilterListener, TextView.OnEditorActionListener, WorkTaskModel.OnGetMyTaskPageListListener {

    /**
     * Must be set before init, because showOperationBtn reads it there.
     */
    private int type;

    private RecyclerListView taskListView;

    private Button copyBtn;

    private Button createBtn;

    private EditText etTaskName;

    private View filterView;

    private TaskFilterWindow taskFilterWindow;

    private MyTaskNewAdapter myTaskNewAdapter;

    private List<WorkTaskResult.WorkTask> workTaskList;

    private int currPage = 1;
    private int pageCount = 0;
    private int pageSize = 10;

    String taskName = "";
    /**
     * Sent as the status filter until onSetFilter replaces it with the chosen value.
     */
    Integer status = -100;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void findViews() {
        taskListView = findViewById(R.id.task);
        copyBtn = findViewById(R.id.copy_task);
        createBtn = findViewById(R.id.create_task);
        etTaskName = findViewById(R.id.search_input);
        filterView = findViewById(R.id.filter);

        taskFilterWindow = new TaskFilterWindow(getContext());
    }

    @Override
    public void init() {
        workTaskList = new ArrayList<>();
        myTaskNewAdapter = new MyTaskNewAdapter(workTaskList);
        taskListView.setAdapter(myTaskNewAdapter);
        myTaskNewAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty, null));
        myTaskNewAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));

        // Marks the views as ready so that later visibility changes may reload the list.
        isCreated=true;
        showOperationBtn();
        WorkTaskModel.getMyDisbuteTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, this);
    }

    protected boolean isCreated=false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isCreated){
            return;
        }

        if (isVisibleToUser){
            // Requesting page 1 makes the response replace the list rather than extend it, since
            // onGetMyTaskPageList clears the list when the current page is 1 or lower.
            currPage = 1;
            WorkTaskModel.getMyDisbuteTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, this);
        }
    }

    @Override
    public void onSetFilter(int status) {
        this.status = status;
        currPage = 1;
        WorkTaskModel.getMyDisbuteTaskPageList(getContext(), etTaskName.getText().toString().trim(), this.status, currPage, pageSize, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bundleListener() {
        myTaskNewAdapter.setOnItemClickListener(this);
        copyBtn.setOnClickListener(this);
        createBtn.setOnClickListener(this);
        filterView.setOnClickListener(this);
        taskFilterWindow.setOnSetFilterListener(this);
        etTaskName.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this accepts the search box's send, next or done action, or
        // an Enter key-down event when one is supplied. A null event with any other action returns
        // false.
        if(v.getId() == R.id.search_input && (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE || event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

            currPage = 1;
            WorkTaskModel.getMyDisbuteTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, this);
            // Keeps focus in the box and selects the query so that the next search can overwrite
            // it.
            etTaskName.requestFocus();
            etTaskName.selectAll();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position indexes workTaskList directly; the whole task object goes to the
        // detail screen as the "detail" extra, along with type as "pageType".
        WorkTaskResult.WorkTask task = workTaskList.get(position);
        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
        intent.putExtra("detail", task);
        intent.putExtra("pageType", type);
        startActivity(intent);
    }

    /**
     * The create button shows unless type is 2. The copy button ends up hidden whatever the type,
     * because the second call overrides the first.
     */
    private void showOperationBtn() {
        copyBtn.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        copyBtn.setVisibility(View.GONE);
        createBtn.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_task:
                startActivity(new Intent(getContext(), CopyTaskListActivity.class));
                break;
            case R.id.create_task:
                // Request code 100 is not checked on return: onActivityResult reloads page 1 for
                // any request code and result code.
                startActivityForResult(new Intent(getContext(), CreateTaskActivity.class), 100);
                break;
            case R.id.filter:
                taskFilterWindow.showAsDropDown(filterView);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currPage = 1;
        WorkTaskModel.getMyDisbuteTaskPageList(getContext(), etTaskName.getText().toString().trim(), status, currPage, pageSize, this);
    }

    @Override
    public void onGetMyTaskPageList(WorkTaskResult result) {
        if(result == null || result.getData() == null || result.getData().getRecords() == null) {
            return;
        }

        currPage = result.getData().getCurrent();
        pageCount = result.getData().getPages();
        if(currPage <= 1) {
            workTaskList.clear();
            myTaskNewAdapter.setEnableLoadMore(true);
        }

        workTaskList.addAll(result.getData().getRecords());
        myTaskNewAdapter.notifyDataSetChanged();

        // With 4 pages, page 4 disables load-more, and pages 1 to 3 only mark the load as
        // complete.
        if(currPage == pageCount) {
            myTaskNewAdapter.setEnableLoadMore(false);
        } else {
            myTaskNewAdapter.loadMoreComplete();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_operation_task;
    }
}
