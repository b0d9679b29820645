/*
 * Shows one work task as five swipeable pages (base info, distribution, chat, operation and check
 * records) with a row of tab views kept in step with the pager. findViews looks up the views and
 * creates the five fragments. init then reads the task from the launching Intent, hands its id,
 * code, name, status and page type to the fragments, and builds the pager adapter. bundleListener
 * wires clicks and page changes, and both tab taps and swipes go through changeTab, so the
 * highlighted tab and the visible page stay the same.
 */
package com.lanrivik.tms.ui.activity.task;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.WorkTaskResult;
import com.lanrivik.tms.ui.adapter.CommonFragmentPagerAdapter;
import com.lanrivik.tms.ui.fragment.task.TaskBaseInfoFragment;
import com.lanrivik.tms.ui.fragment.task.TaskChatRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskCheckRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskDistributionRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskOperationRecordFragment;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseFragment;

/**
 * Acts as its own click and page-change listener so that tab taps and swipes both end in
 * changeTab.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private View backView;
    private TextView titleView;

    private View tabBaseInfoView;
    private View tabDistributionRecordView;
    private View tabChatView;
    private View tabOperationRecordView;
    private View tabCheckRecordView;

    private ViewPager viewPager;

    private TaskBaseInfoFragment baseInfoFragment;
    private TaskDistributionRecordFragment distributionRecordFragment;
    private TaskChatRecordFragment chatRecordFragment;
    private TaskOperationRecordFragment operationRecordFragment;
    private TaskCheckRecordFragment checkRecordFragment;

    /**
     * Read from the Intent extra "detail" in init and dereferenced there at once, so the caller
     * must supply it.
     */
    private WorkTaskResult.WorkTask workTask;
    /**
     * Taken from the Intent extra "pageType", defaulting to 1 when absent, and passed unchanged to
     * the base info, chat, check and operation fragments.
     */
    private int pageType;

    private CommonFragmentPagerAdapter fragmentPagerAdapter;
    private List<BaseFragment> fragmentList;
    private FragmentManager fragmentManager;

    /**
     * Page titles for the adapter; their order must match fragmentList, so index 0 is base info
     * and index 4 is check records.
     */
    private String[] tabTitles = new String[]{"基本信息", "分配记录", "沟通记录", "执行记录", "验收记录"};

    @Override
    public int getContentViewId() {
        return R.layout.activity_task_detail;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        tabBaseInfoView = findViewById(R.id.base_info);
        tabDistributionRecordView = findViewById(R.id.distribution_record);
        tabChatView = findViewById(R.id.chat_record);
        tabOperationRecordView = findViewById(R.id.operation_record);
        tabCheckRecordView = findViewById(R.id.check_record);

        viewPager = findViewById(R.id.view_pager);
        // Fragments are built here rather than in init because init configures them through
        // setters before adding them to the pager, and it relies on this method having run first.
        baseInfoFragment = new TaskBaseInfoFragment();
        distributionRecordFragment = new TaskDistributionRecordFragment();
        chatRecordFragment = new TaskChatRecordFragment();
        operationRecordFragment = new TaskOperationRecordFragment();
        checkRecordFragment = new TaskCheckRecordFragment();
    }

    @Override
    public void init() {
        titleView.setText("任务详情");

        // The caller must put a WorkTask under "detail"; getId() below is called on it with no
        // null check.
        workTask = (WorkTaskResult.WorkTask) getIntent().getSerializableExtra("detail");
        pageType = getIntent().getIntExtra("pageType", 1);
        baseInfoFragment.setPageType(pageType);
        baseInfoFragment.setTaskId(workTask.getId());
        distributionRecordFragment.setTaskCode(workTask.getTaskCode());
        checkRecordFragment.setPageType(pageType);
        chatRecordFragment.setPageType(pageType);
        chatRecordFragment.setTaskCode(workTask.getTaskCode());
        chatRecordFragment.setTaskStatus(workTask.getTaskStatus());
        chatRecordFragment.setTaskName(workTask.getTaskName());
        checkRecordFragment.setTaskCode(workTask.getTaskCode());

        chatRecordFragment.setTaskName(workTask.getTaskName());
        checkRecordFragment.setTaskName(workTask.getTaskName());
        checkRecordFragment.setTaskId(workTask.getId());

        operationRecordFragment.setTaskCode(workTask.getTaskCode());
        operationRecordFragment.setPageType(pageType);
        // List order is page order: pager index i corresponds to tab number i + 1 in changeTab and
        // onClick.
        fragmentManager = getSupportFragmentManager();
        fragmentList = new ArrayList<>();
        fragmentList.add(baseInfoFragment);
        fragmentList.add(distributionRecordFragment);
        fragmentList.add(chatRecordFragment);
        fragmentList.add(operationRecordFragment);
        fragmentList.add(checkRecordFragment);

        fragmentPagerAdapter = new CommonFragmentPagerAdapter(fragmentManager, fragmentList, tabTitles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Opens on base info, since tab 1 maps to pager index 0.
        changeTab(1);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        tabBaseInfoView.setOnClickListener(this);
        tabDistributionRecordView.setOnClickListener(this);
        tabChatView.setOnClickListener(this);
        tabOperationRecordView.setOnClickListener(this);
        tabCheckRecordView.setOnClickListener(this);

        // Swipes are routed back into changeTab through onPageSelected so the tab highlight
        // follows the pager.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Takes a 1-based tab number from 1 to 5, marks only the matching tab view selected, and moves
     * the pager to tab - 1. For example, changeTab(4) highlights the operation record tab and
     * shows pager index 3.
     */
    private void changeTab(int tab) {
        //根据点击 切换tab
        tabBaseInfoView.setSelected(tab == 1);
        tabDistributionRecordView.setSelected(tab == 2);
        tabChatView.setSelected(tab == 3);
        tabOperationRecordView.setSelected(tab == 4);
        tabCheckRecordView.setSelected(tab == 5);
        viewPager.setCurrentItem(tab - 1);
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity, and each tab view maps to its fixed 1-based tab number.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.base_info:
                changeTab(1);
                break;
            case R.id.distribution_record:
                changeTab(2);
                break;
            case R.id.chat_record:
                changeTab(3);
                break;
            case R.id.operation_record:
                changeTab(4);
                break;
            case R.id.check_record:
                changeTab(5);
                break;
            default:
                break;
        }
    }

    /**
     * Required by the listener interface; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are 0-based and tabs are 1-based, so position 2 becomes changeTab(3).
        // When the change started in changeTab, the repeated setCurrentItem asks for the page
        // already shown, which ViewPager does not report again, so the two methods do not loop.
        changeTab(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
