/*
 * Hosts two task lists in a swipeable pager, executed tasks first and distributed tasks second,
 * with two tab views above it. Taps on a tab and swipes of the pager both go through changeTab,
 * which keeps the selected tab and the shown page in step.
 */
package com.lanrivik.tms.ui.activity.task;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.adapter.CommonFragmentPagerAdapter;
import com.lanrivik.tms.ui.dialog.TaskFilterWindow;
import com.lanrivik.tms.ui.fragment.task.MyDistributeTaskFragment;
import com.lanrivik.tms.ui.fragment.task.MyExecTaskFragment;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseFragment;

/**
 * 我的任务页面
 *
 */
public class MyTaskActivity extends BaseActivity implements View.OnClickListener, TaskFilterWindow.OnSetFilterListener, ViewPager.OnPageChangeListener {
    private View backView;
    private TextView titleView;
    private View tabOperationView; // 执行的任务
    private View tabDistributionView; // 分配的任务
    private View filterView;// 筛选
    private ViewPager viewPager;

    /**
     * Page titles for the adapter, in the same order as fragmentList.
     */
    private String[] tabTitles = new String[]{"执行的任务", "分配的任务"};

    private TaskFilterWindow taskFilterWindow;

    private MyExecTaskFragment operationTaskFragment;
    private MyDistributeTaskFragment distributionTaskFragment;
    private FragmentManager fragmentManager;
    private List<BaseFragment> fragmentList;
    private CommonFragmentPagerAdapter fragmentPagerAdapter;

    @Override
    public void onSetFilter(int filterType) {

    }

    @Override
    public void findViews() {
        backView =  findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        tabOperationView =  findViewById(R.id.operation_task);
        tabDistributionView =  findViewById(R.id.distribution_task);
        viewPager = findViewById(R.id.view_pager);

        taskFilterWindow = new TaskFilterWindow(getApplicationContext());

        // The fragment types are 2 for the executed list and 1 for the distributed list, which is
        // the reverse of the page order.
        operationTaskFragment = new MyExecTaskFragment();
        operationTaskFragment.setType(2); // 我的执行列表

        distributionTaskFragment = new MyDistributeTaskFragment();
        distributionTaskFragment.setType(1); // 我的分配列表
    }

    @Override
    public void init() {
        titleView.setText("我的任务");

        fragmentManager = getSupportFragmentManager();
        fragmentList = new ArrayList<BaseFragment>();
        fragmentList.add(operationTaskFragment);
        fragmentList.add(distributionTaskFragment);
        // Page 0 is the executed-task fragment and page 1 is the distributed-task fragment.
        // changeTab relies on this order.
        fragmentPagerAdapter = new CommonFragmentPagerAdapter(fragmentManager, fragmentList, tabTitles);
        viewPager.setAdapter(fragmentPagerAdapter);

        // The screen opens on the executed-task tab.
        changeTab(1);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        tabDistributionView.setOnClickListener(this);
        tabOperationView.setOnClickListener(this);
        taskFilterWindow.setOnSetFilterListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.filter:
                taskFilterWindow.showAsDropDown(filterView);
                break;
            case R.id.operation_task:
                changeTab(1);
                break;
            case R.id.distribution_task:
                changeTab(2);
                break;
        }
    }

    // 1 为执行的任务，2 为分配的任务
    private void changeTab(int index) {
        // Tabs are numbered from 1 and pages from 0. For example, tab 2 marks the distribution tab
        // as selected and shows page 1. A value other than 1 or 2 selects no tab.
        tabOperationView.setSelected(index == 1);
        tabDistributionView.setSelected(index == 2);
        viewPager.setCurrentItem(index - 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based page back to a tab number, so a swipe to page 1 calls changeTab(2)
        // and highlights the distribution tab.
        changeTab(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_task;
    }
}
