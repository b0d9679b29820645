/*
 * Shows two swipeable pages of MeetingSignFragment, one for unsigned items and one for signed
 * items, each with a tab view above it. The two pages are the same fragment type and differ only
 * in the status init gives them (0 and 1). Tab clicks and swipes both go through changeTab, which
 * keeps the tab highlight and the current page in step. Tabs are numbered from 1 while pager pages
 * count from 0. findViews must run before init, because init uses the views and fragments it
 * creates.
 */
package com.lanrivik.tms.ui.activity.meeting;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.adapter.CommonFragmentPagerAdapter;
import com.lanrivik.tms.ui.fragment.meeting.MeetingSignFragment;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseFragment;

public class MeetingSignActivity extends BaseActivity implements View.OnClickListener , ViewPager.OnPageChangeListener{

    private View backView;
    private TextView titleView;
    private View notSignView;//未签署
    private View alreadySignView;//已签署

    private FragmentManager fragmentManager;
    private ViewPager viewPager;

    private List<BaseFragment> fragmentList;
    private CommonFragmentPagerAdapter fragmentPagerAdapter;

    private MeetingSignFragment notSignFragment;
    private MeetingSignFragment alreadySignFragment;

    /**
     * Handed to the pager adapter in the same order as fragmentList, so index 0 names the unsigned
     * page.
     */
    private String[] tabTitles = new String[]{"未签署","已签署"};


    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        notSignView = findViewById(R.id.not_sign);
        alreadySignView = findViewById(R.id.already_sign);
        viewPager = findViewById(R.id.view_pager);

        // Created here, then given a status and added to the adapter in init.
        notSignFragment = new MeetingSignFragment();
        alreadySignFragment = new MeetingSignFragment();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_meeting_sign;
    }

    @Override
    public void init() {
        titleView.setText("会签");

        fragmentManager = getSupportFragmentManager();

        // These status values are the only thing that makes the two pages differ.
        notSignFragment.setStatus(0);
        alreadySignFragment.setStatus(1);

        fragmentList = new ArrayList<>();
        fragmentList.add(notSignFragment);
        fragmentList.add(alreadySignFragment);
        fragmentPagerAdapter = new CommonFragmentPagerAdapter(fragmentManager, fragmentList, tabTitles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Opens on the unsigned tab: tab 1 maps to page 0.
        changeTab(1);

    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        notSignView.setOnClickListener(this);
        alreadySignView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.not_sign:
                changeTab(1);
                break;
            case R.id.already_sign:
                changeTab(2);
                break;
        }
    }

    /**
     * Takes a 1-based tab number. For example, 2 selects alreadySignView, clears notSignView and
     * moves the pager to page 1. setCurrentItem on the page already shown fires no onPageSelected,
     * so the round trip from onPageSelected back into this method stops after one pass.
     */
    private void changeTab(int position){
        notSignView.setSelected(position == 1);
        alreadySignView.setSelected(position == 2);
        viewPager.setCurrentItem(position-1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Turns the pager's 0-based index into the 1-based tab number so a swipe also moves the
        // highlight; page 1 becomes tab 2.
        changeTab(position+1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
