/*
 * Shows one sign item's detail as two swipeable pages, base information and sign progress, with
 * matching tab views. The meeting id and detail id come from the long extras "meetid" and
 * "detailid". findViews pushes them into the fragments before init places those fragments in the
 * pager adapter. Tab clicks and swipes both go through changeTab, which pairs 1-based tab numbers
 * with 0-based pages and keeps highlight and page together.
 */
package com.lanrivik.tms.ui.activity.meeting;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.adapter.CommonFragmentPagerAdapter;
import com.lanrivik.tms.ui.fragment.meeting.SignBaseInfoFragment;
import com.lanrivik.tms.ui.fragment.meeting.SignProgressFragment;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseFragment;

public class SignDetailActivity extends BaseActivity implements View.OnClickListener , ViewPager.OnPageChangeListener{

    private View backView;
    private TextView titleView;
    private View baseInfoView;//基本信息
    private View progressView;//签署情况

    private FragmentManager fragmentManager;
    private ViewPager viewPager;

    private List<BaseFragment> fragmentList;
    private CommonFragmentPagerAdapter fragmentPagerAdapter;

    private SignBaseInfoFragment baseInfoFragment;
    private SignProgressFragment progressFragment;

    /**
     * Both ids default to 0 when the starting intent lacks the extra, and that 0 is passed to the
     * fragments unchanged.
     */
    private long meetId;
    private long detailId;

    private String[] tabTitles = new String[]{"基本信息","签署情况"};


    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        baseInfoView = findViewById(R.id.base_info);
        progressView = findViewById(R.id.sign_info);
        viewPager = findViewById(R.id.view_pager);

        baseInfoFragment = new SignBaseInfoFragment();
        progressFragment = new SignProgressFragment();
        meetId = getIntent().getLongExtra("meetid",0);
        detailId = getIntent().getLongExtra("detailid",0);
        // Only the base info page receives the detail id; the progress page gets just the meeting
        // id.
        baseInfoFragment.setMeetId(meetId);
        baseInfoFragment.setDetailId(detailId);
        progressFragment.setMeetId(meetId);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sign_detail;
    }

    @Override
    public void init() {
        titleView.setText("会签");

        fragmentManager = getSupportFragmentManager();

        // List order fixes page order: base info is page 0 and progress is page 1, matching
        // tabTitles.
        fragmentList = new ArrayList<>();
        fragmentList.add(baseInfoFragment);
        fragmentList.add(progressFragment);
        fragmentPagerAdapter = new CommonFragmentPagerAdapter(fragmentManager, fragmentList, tabTitles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Starts on the base info tab (tab 1, page 0).
        changeTab(1);

    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        baseInfoView.setOnClickListener(this);
        progressView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.base_info:
                changeTab(1);
                break;
            case R.id.sign_info:
                changeTab(2);
                break;
        }
    }

    /**
     * Tab 1 selects baseInfoView and page 0; tab 2 selects progressView and page 1. Asking for the
     * page already shown raises no onPageSelected, so the cycle through onPageSelected ends after
     * one pass.
     */
    private void changeTab(int position){
        baseInfoView.setSelected(position == 1);
        progressView.setSelected(position == 2);
        viewPager.setCurrentItem(position-1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the swiped page index back to a tab number, so page 0 becomes tab 1.
        changeTab(position+1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
