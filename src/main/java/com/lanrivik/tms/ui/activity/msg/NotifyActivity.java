/*
 * Shows notifications on two swipeable pages, tasks to perform and tasks assigned. Each page is a
 * NotifyFragment that init gives type 1 or 2. Tab clicks and swipes both go through changeTab, so
 * the highlight and the visible page match. Each tab also has a badge TextView whose text and
 * visibility are set by showNotReadCount, and init fills them with fixed counts of 3 and 0. init
 * depends on findViews having created the views and fragments.
 */
package com.lanrivik.tms.ui.activity.msg;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.adapter.CommonFragmentPagerAdapter;
import com.lanrivik.tms.ui.fragment.msg.NotifyFragment;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseFragment;

public class NotifyActivity extends BaseActivity implements View.OnClickListener , ViewPager.OnPageChangeListener{

    private View backView;
    private TextView titleView;
    private View operationNotifyView;//执行任务通知
    private View assignNotifyView;//分配任务通知

    private FragmentManager fragmentManager;
    private ViewPager viewPager;

    private List<BaseFragment> fragmentList;
    private CommonFragmentPagerAdapter fragmentPagerAdapter;

    private NotifyFragment operationNotifyFragment;
    private NotifyFragment assignNotifyFragment;

    /**
     * Badges for tab1 and tab2 respectively; each is hidden while its count is 0.
     */
    private TextView notifyCount1View;
    private TextView notifyCount2View;

    private String[] tabTitles = new String[]{"执行任务通知","分配任务通知"};

    @Override
    public int getContentViewId() {
        return R.layout.activity_notify;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        operationNotifyView = findViewById(R.id.tab1);
        assignNotifyView = findViewById(R.id.tab2);
        viewPager = findViewById(R.id.view_pager);
        notifyCount1View = findViewById(R.id.notify_count1);
        notifyCount2View = findViewById(R.id.notify_count2);

        operationNotifyFragment = new NotifyFragment();
        assignNotifyFragment = new NotifyFragment();
    }

    @Override
    public void init() {
        titleView.setText("消息");
        fragmentManager = getSupportFragmentManager();

        // Type 1 feeds the first page and type 2 the second, matching the order of tabTitles.
        operationNotifyFragment.setType(1);
        assignNotifyFragment.setType(2);

        fragmentList = new ArrayList<>();
        fragmentList.add(operationNotifyFragment);
        fragmentList.add(assignNotifyFragment);
        fragmentPagerAdapter = new CommonFragmentPagerAdapter(fragmentManager, fragmentList, tabTitles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Opens on the first tab, page 0.
        changeTab(1);

        // With these values the first badge shows "3" and stays visible, while the second is set
        // to "0" and hidden.
        showNotReadCount(3,0);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        operationNotifyView.setOnClickListener(this);
        assignNotifyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tab1:
                changeTab(1);
                break;
            case R.id.tab2:
                changeTab(2);
                break;
        }
    }

    /**
     * Maps 1-based tabs to 0-based pages; position 2 selects assignNotifyView and page 1. A repeat
     * request for the page already shown fires no onPageSelected, so this method and
     * onPageSelected do not loop.
     */
    private void changeTab(int position){
        operationNotifyView.setSelected(position == 1);
        assignNotifyView.setSelected(position == 2);
        viewPager.setCurrentItem(position-1);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Page 0 becomes tab 1, page 1 becomes tab 2.
        changeTab(position+1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The text is set even for zero, but GONE then hides that badge. Any nonzero count, negative
     * ones included, is shown.
     */
    private void showNotReadCount(int count1,int count2){
        notifyCount1View.setText(count1 + "");
        notifyCount2View.setText(count2 + "");
        notifyCount1View.setVisibility(count1 == 0 ? View.GONE : View.VISIBLE);
        notifyCount2View.setVisibility(count2 == 0 ? View.GONE : View.VISIBLE);
    }
}
