// Stand-in for the update library's AppUpdateUtils (com.cretin.www.cretinautoupdatelibrary.utils),
// which no Maven registry serves. Written from this app's callers (TmsApplication, LoginActivity):
// keeps the update settings, and checkUpdate shows a plain prompt when the JSON names a newer
// version than the installed one; its button opens the download address.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;

public class AppUpdateUtils {

    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();

    private static Application application;
    /**
     * The activity on screen, where the prompt is shown.
     */
    private static Activity currentActivity;

    private final UpdateConfig updateConfig = new UpdateConfig();

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    /**
     * json: the app's update model (versionCode, isForceUpdate, versionName, downurl, updateLog...).
     */
    public void checkUpdate(String json) {
        final UpdateInfo info = new Gson().fromJson(json, UpdateInfo.class);
        int installedCode;
        try {
            installedCode = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final Activity activity = currentActivity;
        if (info.versionCode <= installedCode || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showPrompt(activity, info));
    }

    private void showPrompt(final Activity activity, final UpdateInfo info) {
        final boolean force = info.isForceUpdate == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.updateLog)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.show();
        // Set after show so that a forced prompt stays open after the button is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downurl)));
            if (!force) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The fields of the update JSON that the prompt uses.
     */
    private static class UpdateInfo {
        int versionCode;
        int isForceUpdate;
        String versionName;
        String downurl;
        String updateLog;
    }

    /**
     * The update settings the app sets; they are kept as given.
     */
    public static class UpdateConfig {
        private int uiThemeType;
        private boolean needFileMD5Check;
        private int dataSourceType;
        private boolean autoDownloadBackground;
        private boolean showNotification;

        public UpdateConfig setUiThemeType(int uiThemeType) {
            this.uiThemeType = uiThemeType;
            return this;
        }

        public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
            this.needFileMD5Check = needFileMD5Check;
            return this;
        }

        public UpdateConfig setDataSourceType(int dataSourceType) {
            this.dataSourceType = dataSourceType;
            return this;
        }

        public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
            this.autoDownloadBackground = autoDownloadBackground;
            return this;
        }

        public UpdateConfig setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }
    }
}
