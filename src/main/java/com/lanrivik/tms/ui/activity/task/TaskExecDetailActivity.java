/*
 * Presents a task for execution as five pager pages (base info, distribution, chat, operation and
 * check records), each paired with a tab view whose selected state mirrors the visible page.
 * findViews collects view references and creates the fragments, and init must run after it because
 * it pushes the Intent's task id, code, name, status and page type into those fragments before
 * building the adapter. bundleListener connects taps and swipes, and both feed changeTab, which
 * owns the mapping between 1-based tab numbers and 0-based pager positions.
 */
package com.lanrivik.tms.ui.activity.task;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.task.WorkTaskResult;
import com.lanrivik.tms.ui.adapter.CommonFragmentPagerAdapter;
import com.lanrivik.tms.ui.fragment.task.TaskChatRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskCheckRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskDistributionRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskExecBaseInfoFragment;
import com.lanrivik.tms.ui.fragment.task.TaskOperationRecordFragment;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseFragment;

/**
 * 功能：任务执行详情
 */
public class TaskExecDetailActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private View backView;
    private TextView titleView;

    private View tabBaseInfoView;
    private View tabDistributionRecordView;
    private View tabChatView;
    private View tabOperationRecordView;
    private View tabCheckRecordView;

    private ViewPager viewPager;

    private TaskExecBaseInfoFragment baseInfoFragment;
    private TaskDistributionRecordFragment distributionRecordFragment;
    private TaskChatRecordFragment chatRecordFragment;
    private TaskOperationRecordFragment operationRecordFragment;
    private TaskCheckRecordFragment checkRecordFragment;

    /**
     * Filled from the Intent extra "detail" in init and used without a null check, so launching
     * without it fails there.
     */
    private WorkTaskResult.WorkTask workTask;
    /**
     * Intent extra "pageType", defaulting to 1, forwarded as-is to the base info, chat, operation
     * and check fragments.
     */
    private int pageType;

    private CommonFragmentPagerAdapter fragmentPagerAdapter;
    private List<BaseFragment> fragmentList;
    private FragmentManager fragmentManager;

    /**
     * Titles handed to the adapter; their order must match fragmentList, base info first and check
     * records last.
     */
    private String[] tabTitles = new String[]{"基本信息", "分配记录", "沟通记录", "执行记录", "验收记录"};

    @Override
    public int getContentViewId() {
        return R.layout.activity_task_exec_detail;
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
        // The base info page uses TaskExecBaseInfoFragment, while the four record pages use the
        // shared record fragments.
        baseInfoFragment = new TaskExecBaseInfoFragment();
        distributionRecordFragment = new TaskDistributionRecordFragment();
        chatRecordFragment = new TaskChatRecordFragment();
        operationRecordFragment = new TaskOperationRecordFragment();
        checkRecordFragment = new TaskCheckRecordFragment();
    }

    @Override
    public void init() {
        titleView.setText("任务详情");

        // A missing "detail" extra leaves workTask null, and the getId() call just below then
        // throws.
        workTask = (WorkTaskResult.WorkTask) getIntent().getSerializableExtra("detail");
        pageType = getIntent().getIntExtra("pageType", 1);
        baseInfoFragment.setPageType(pageType);
        baseInfoFragment.setTaskId(workTask.getId());
        distributionRecordFragment.setTaskCode(workTask.getTaskCode());
        chatRecordFragment.setPageType(pageType);
        chatRecordFragment.setTaskCode(workTask.getTaskCode());
        chatRecordFragment.setTaskStatus(workTask.getTaskStatus());
        chatRecordFragment.setTaskName(workTask.getTaskName());
        checkRecordFragment.setTaskCode(workTask.getTaskCode());
        checkRecordFragment.setTaskId(workTask.getId());
        // The operation record fragment receives the task name as well as its code and page type.
        operationRecordFragment.setTaskName(workTask.getTaskName());
        operationRecordFragment.setTaskCode(workTask.getTaskCode());
        operationRecordFragment.setPageType(pageType);
        checkRecordFragment.setPageType(pageType);
        checkRecordFragment.setTaskCode(workTask.getTaskCode());
        checkRecordFragment.setTaskName(workTask.getTaskName());

        fragmentManager = getSupportFragmentManager();
        // Insertion order fixes page order: pager index i is tab number i + 1 everywhere in this
        // class.
        fragmentList = new ArrayList<>();
        fragmentList.add(baseInfoFragment);
        fragmentList.add(distributionRecordFragment);
        fragmentList.add(chatRecordFragment);
        fragmentList.add(operationRecordFragment);
        fragmentList.add(checkRecordFragment);

        fragmentPagerAdapter = new CommonFragmentPagerAdapter(fragmentManager, fragmentList, tabTitles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Starts on base info, because tab 1 maps to pager index 0.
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

        // Needed so swiping also updates the tab highlight through onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Expects a tab number from 1 to 5 and selects only that tab view before moving the pager to
     * tab - 1. For example, changeTab(5) highlights the check record tab and shows pager index 4.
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
        // Back finishes the activity, and each tab id maps to its 1-based tab number.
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
     * Part of the listener interface; neither scroll offsets nor scroll state are used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based position to a tab number, so position 0 becomes changeTab(1). A
        // change that started in changeTab calls setCurrentItem again with the page already shown,
        // so no further selection event follows and the calls stop.
        changeTab(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
