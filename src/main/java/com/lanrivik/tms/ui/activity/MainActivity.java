/*
 * Builds a three-tab screen in the activity_main layout. A tap on a tab view replaces the
 * main_fragment container with that tab's fragment and highlights only that tab. init needs the
 * views and fragments made in findViews, so findViews must come first. The EventBus subscription
 * lasts from init until onDestroy, so a LogoutMsg finishes the activity. Back must be pressed
 * twice within about two seconds to reach exitApp.
 */
package com.lanrivik.tms.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.event.LogoutMsg;
import com.lanrivik.tms.ui.fragment.ContactsFragment;
import com.lanrivik.tms.ui.fragment.HomeFragment;
import com.lanrivik.tms.ui.fragment.MyFragment;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.util.date.DateUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 首页图标
     */
    private View tabHomeView;
    /**
     * 通讯录图标
     */
    private View tabContactsView;
    /**
     * 我的图标
     */
    private View tabMyView;
    /**
     * Each fragment is built once in findViews, so each tab keeps showing the same instance.
     */
    private HomeFragment homeFragment;
    private ContactsFragment contactsFragment;
    private MyFragment myFragment;
    private FragmentManager fragmentManager;

    /**
     * Null before the first back press; every later press overwrites it with the current time.
     */
    private Date lastBackPressedDate;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void findViews() {
        tabHomeView = findViewById(R.id.tab_home);
        tabContactsView = findViewById(R.id.tab_contacts);
        tabMyView = findViewById(R.id.tab_my);

        homeFragment = new HomeFragment();
        contactsFragment = new ContactsFragment();
        myFragment = new MyFragment();
    }

    @Override
    public void init() {
        changeTab(0);
        // Registering the same subscriber twice makes EventBus throw, so init is guarded against a
        // repeat call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void bundleListener() {
        tabHomeView.setOnClickListener(this);
        tabContactsView.setOnClickListener(this);
        tabMyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                changeTab(0);
                break;
            case R.id.tab_contacts:
                changeTab(1);
                break;
            case R.id.tab_my:
                changeTab(2);
                break;
        }
    }

    /**
     * For example, index 1 puts contactsFragment in the container and selects only the contacts
     * tab; an unknown index swaps nothing and clears every selection.
     */
    private void changeTab(int index) {
        switch (index) {
            case 0:
                changeFragment(homeFragment);
                break;
            case 1:
                changeFragment(contactsFragment);
                break;
            case 2:
                changeFragment(myFragment);
                break;
        }

        tabHomeView.setSelected(index == 0);
        tabContactsView.setSelected(index == 1);
        tabMyView.setSelected(index == 2);
    }

    private void changeFragment(BaseFragment targetFragment) {
        // The manager is looked up on first use and then kept.
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Because replace removes the current fragment first, one tab fragment is attached at a
        // time; the commit runs later, not during this call.
        fragmentTransaction.replace(R.id.main_fragment, targetFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (lastBackPressedDate == null) {
            lastBackPressedDate = new Date();
            Toast.makeText(getApplicationContext(), "再次点击返回键退出", Toast.LENGTH_SHORT).show();
            return;
        }
        // The clock restarts on every press, so presses at 0 s, 5 s and 6 s give two toasts and
        // then an exit, since only about 1 s separates the last two.
        long lastSeconds = DateUtil.getIntervalSeconds(new Date(), lastBackPressedDate);
        lastBackPressedDate = new Date();
        if (lastSeconds <= 2) {
            exitApp();
        } else {
            Toast.makeText(getApplicationContext(), "再次点击返回键退出", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread, then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutMsg logoutMsg) {
        finish();
    }
}
