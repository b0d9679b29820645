/*
 * Shows a delivery date header above three ViewPager pages of box lists, all of which share the
 * same yyyy-MM-dd date string. findViews creates the views and the three fragments, and init,
 * which relies on them, gives each fragment today's date before the pages are built. The tab views
 * and the pager stay in step through changeTab, which both tab clicks and onPageSelected call. A
 * date picked in TimePickerDialog replaces the shared string in every fragment, and the fragments
 * whose views already exist are marked through setCreated(true).
 */
package com.lanrivik.tms.ui.activity.box;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.adapter.CommonFragmentPagerAdapter;
import com.lanrivik.tms.ui.dialog.TimePickerDialog;
import com.lanrivik.tms.ui.fragment.box.BoxNoInputWareFragment;
import com.lanrivik.tms.ui.fragment.box.BoxVehicleNoBackFragment;
import com.lanrivik.tms.ui.fragment.box.BoxVehicleNoInWareFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.fragment.BaseFragment;

/**
 * 箱子追踪: one delivery date (today at start) and three box lists for it, one per page.
 */
public class BoxTraceActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, BaseDialogFragment.OnDialogResultListener {

    /**
     * Passed to the dialog and checked again in onDialogResult, so a result with any other request
     * code is ignored.
     */
    private final static int REQUEST_CODE_DATE_DIALOG = 101;

    private View backView;
    private TextView titleView;
    private TextView tvDate;
    private View tabNoInputView;// 门店未录入
    private View tabNoBackView;// 车辆未回箱
    private View tabNoInWareView;// 车辆未入库
    private ViewPager viewPager;

    /**
     * Order matches fragmentList: no-input stores, vehicles not back, vehicles not in ware.
     */
    private String[] tabTitles = new String[]{"门店未录入", "车辆未回箱", "车辆未入库"};
    /**
     * Index equals page position equals the changeTab argument: 0 is no input, 1 is not back, 2 is
     * not in ware.
     */
    private List<BaseFragment> fragmentList;
    private CommonFragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Kept as fields, separate from fragmentList, so onDialogResult can push a new date to each
     * fragment directly.
     */
    private BoxNoInputWareFragment noInputWareFragment;
    private BoxVehicleNoBackFragment vehicleNoBackFragment;
    private BoxVehicleNoInWareFragment vehicleNoInWareFragment;

    /**
     * A new dialog is created on each date click, and this field holds only the most recent one.
     */
    private TimePickerDialog timePickerDialog;
    // yyyy-MM-dd
    private String deliveryDateStr;

    /**
     * The layout must contain every id that findViews looks up; a missing id leaves its field null
     * and the later listener setup throws.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_box_trace;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        tvDate = findViewById(R.id.delivery_date);
        tabNoInputView = findViewById(R.id.no_input);
        tabNoBackView = findViewById(R.id.no_back);
        tabNoInWareView = findViewById(R.id.no_in_ware);
        viewPager = findViewById(R.id.view_pager);

        noInputWareFragment = new BoxNoInputWareFragment();
        vehicleNoBackFragment = new BoxVehicleNoBackFragment();
        vehicleNoInWareFragment = new BoxVehicleNoInWareFragment();
    }

    @Override
    public void init() {
        titleView.setText("箱子追踪");
        // Formats with the device's default time zone and locale, so the date is the local
        // calendar day.
        deliveryDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvDate.setText(deliveryDateStr);

        // Given before the fragments' init, which loads with it.
        noInputWareFragment.setDeliveryDateStr(deliveryDateStr);
        vehicleNoBackFragment.setDeliveryDateStr(deliveryDateStr);
        vehicleNoInWareFragment.setDeliveryDateStr(deliveryDateStr);

        fragmentList = new ArrayList<>();
        fragmentList.add(noInputWareFragment);
        fragmentList.add(vehicleNoBackFragment);
        fragmentList.add(vehicleNoInWareFragment);
        // The titles array and fragmentList use the same order, so each page gets its matching
        // title.
        fragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        // All three pages are kept, so each can reload when the date changes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Selects tab 0 and page 0 together, so the highlighted tab matches the pager from the
        // start.
        changeTab(0);
    }

    /**
     * Every click target uses this one activity as its listener, so onClick tells them apart by
     * view id.
     */
    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tabNoInputView.setOnClickListener(this);
        tabNoBackView.setOnClickListener(this);
        tabNoInWareView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to the same position the pager uses for its fragment.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delivery_date:
                timePickerDialog = new TimePickerDialog();
                // The tag is empty; the picked value comes back through onDialogResult with
                // REQUEST_CODE_DATE_DIALOG, because this activity is passed in as the listener.
                timePickerDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_DATE_DIALOG, this);
                break;
            case R.id.no_input:
                changeTab(0);
                break;
            case R.id.no_back:
                changeTab(1);
                break;
            case R.id.no_in_ware:
                changeTab(2);
                break;
        }
    }

    /**
     * Only the tab whose position matches is selected. For example, position 1 selects no_back and
     * clears the other two, and then the pager moves to page 1.
     */
    private void changeTab(int position) {
        tabNoInputView.setSelected(position == 0);
        tabNoBackView.setSelected(position == 1);
        tabNoInWareView.setSelected(position == 2);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves the current date and all three pages unchanged.
        if (data == null || resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_DATE_DIALOG) {
            // "time" is "yyyy-MM-dd HH:mm:00"; only the date part is used.
            deliveryDateStr = data.getStringExtra("time").substring(0, 10);
            tvDate.setText(deliveryDateStr);
            // All three fragments get the new date, including the pages that are not on screen.
            noInputWareFragment.setDeliveryDateStr(deliveryDateStr);
            vehicleNoBackFragment.setDeliveryDateStr(deliveryDateStr);
            vehicleNoInWareFragment.setDeliveryDateStr(deliveryDateStr);
            // A page whose view is not made yet loads with the new date in its own init.
            if (noInputWareFragment.getView() != null) noInputWareFragment.setCreated(true);
            if (vehicleNoBackFragment.getView() != null) vehicleNoBackFragment.setCreated(true);
            if (vehicleNoInWareFragment.getView() != null) vehicleNoInWareFragment.setCreated(true);
        }
    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping calls changeTab, so the tab highlight follows the page; setCurrentItem then
        // targets the page that is already showing.
        changeTab(position);
    }

    /**
     * Required by OnPageChangeListener; changes in scroll state are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
