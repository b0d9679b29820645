package top.dalvirix.framework.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate sets the layout from getContentViewId, then calls findViews, init and bundleListener in
 * that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Every activity from onCreate to onDestroy, so exitApp can finish them all.
     */
    private static final List<Activity> activityList = new ArrayList<>();

    private ProgressDialog progressDialog;

    public abstract int getContentViewId();

    public abstract void findViews();

    public abstract void init();

    public abstract void bundleListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityList.add(this);
        setContentView(getContentViewId());
        findViews();
        init();
        bundleListener();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        activityList.remove(this);
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Safe to call when the dialog was never shown or is already gone.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 退出应用：关闭所有打开的Activity
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
