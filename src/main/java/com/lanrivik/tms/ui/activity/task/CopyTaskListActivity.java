/*
 * Lets the user choose tasks to copy from a list. init fills an in-memory list of MyTask items and
 * binds it to CopyTaskAdapter; tapping an item toggles that task's selection, and the select-all
 * view flips every item at once. Both paths keep the selectAll flag and the select-all view's
 * selected state in step. The copy button opens CopyTaskActivity, and the filter view shows
 * TaskFilterWindow as a drop-down.
 */
package com.lanrivik.tms.ui.activity.task;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.MyTask;
import com.lanrivik.tms.ui.adapter.task.CopyTaskAdapter;
import com.lanrivik.tms.ui.dialog.TaskFilterWindow;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.view.RecyclerListView;

public class CopyTaskListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, TaskFilterWindow.OnSetFilterListener {

    private View backView;
    private TextView titleView;
    private RecyclerListView taskListView;
    private View selectAllView;
    private Button copyTaskBtn;
    private View filterView;
    private CopyTaskAdapter copyTaskAdapter;
    private List<MyTask> taskList;
    private boolean selectAll;
    private TaskFilterWindow taskFilterWindow;

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        taskListView = findViewById(R.id.task);
        selectAllView = findViewById(R.id.select_all);
        copyTaskBtn = findViewById(R.id.copy);
        filterView = findViewById(R.id.filter);
        // bundleListener registers this activity as the window's filter listener, so the window
        // must already exist when that runs.
        taskFilterWindow = new TaskFilterWindow(getApplicationContext());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_copy_task_list;
    }

    @Override
    public void init() {
        titleView.setText("请选择要复制的任务");
        taskList = new ArrayList<>();
        copyTaskAdapter = new CopyTaskAdapter(taskList);
        taskListView.setAdapter(copyTaskAdapter);
        // The empty-view layout is added as a footer, so it appears below the rows rather than in
        // place of them.
        copyTaskAdapter.addFooterView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_empty, null));
        testData();
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        // Uses the adapter built in init, so this must run after init.
        copyTaskAdapter.setOnItemClickListener(this);
        selectAllView.setOnClickListener(this);
        copyTaskBtn.setOnClickListener(this);
        filterView.setOnClickListener(this);
        taskFilterWindow.setOnSetFilterListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_all:
                selectAll();
                break;
            case R.id.copy:
                startActivity(new Intent(getApplicationContext(), CopyTaskActivity.class));
                break;
            case R.id.filter:
                taskFilterWindow.showAsDropDown(filterView);
                break;
        }
    }

    private void selectAll() {
        // Toggles from the stored flag, not from the items' states: if one item was deselected
        // after select-all, the flag is already false, and the next tap selects everything again.
        boolean flag = !selectAll;
        selectAllView.setSelected(flag);
        for (MyTask item : taskList)
            item.setSelect(flag);
        copyTaskAdapter.notifyDataSetChanged();
        selectAll = flag;
    }

    private void testData() {
        // Adds ten tasks named 任务1 to 任务10. The number is "00" plus i, so it runs from 001 to
        // 0010, and every task gets the same fixed time string.
        for (int i = 1; i <= 10; i++) {
            MyTask myTask = new MyTask();
            myTask.setName("任务" + i);
            myTask.setNo("00" + i);
            myTask.setTime("2021-10-16 11:24:22");
            taskList.add(myTask);
        }
        copyTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyTask myTask = taskList.get(position);
        if (myTask == null)
            return;
        myTask.setSelect(!myTask.isSelect());

        // Deselecting any item clears select-all, but selecting the last unselected item does not
        // set it back.
        if (!myTask.isSelect()) {
            selectAll = false;
            selectAllView.setSelected(false);
        }

        // Only the tapped row is redrawn.
        copyTaskAdapter.notifyItemChanged(position);
    }

    @Override
    public void onSetFilter(int type) {


    }
}
