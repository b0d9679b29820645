/*
 * Sets up the image library and the update library once per process, before any activity is
 * created, so image views and update prompts can rely on them.
 */
package com.lanrivik.tms;

import android.app.Application;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 描述: 《《应用入口，初始化图片加载和版本更新》》
 */
public class TmsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageDrawView 是 Fresco 的 SimpleDraweeView，需先初始化
        Fresco.initialize(this);
        // 更新库在登录页弹出更新提示
        AppUpdateUtils.init(this);
    }
}
