/*
 * Asks the server for version information for a system code. Unlike the other models, it uses
 * RequestHelper.doGet, needs no stored user, and so can run before login. The listener gets the
 * parsed VersionInfoResult, or null when the request fails or the body does not parse.
 */
package com.lanrivik.tms.model.user;

import android.content.Context;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.user.VersionInfoResult;
import com.lanrivik.tms.common.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

/**
 * 版本接口
 */
public class VersionInfoModel {


    public interface OnGetVersionInfoListener {
        /**
         * Receives null on a transport or parse failure; any other result is passed on regardless
         * of its code.
         */
        void onGetVersionInfoListener(VersionInfoResult versionInfoResult );
    }

    public static void getVersionInfo(Context context, String systeCode,final OnGetVersionInfoListener onGetVersionInfoListener) {

        String url = context.getString(R.string.domain_url) + context.getString(R.string.version_url);

        Map<String, Object> param = new HashMap<>();
        // The query key is lower-case "systemcode"; the server reads this exact name.
        param.put("systemcode",systeCode);
        RequestHelper.doGet(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                VersionInfoResult versionInfoResult = JsonUtils.jsonToObject(result, VersionInfoResult.class);
                // Only a parse failure becomes null. A bean with an error code is still delivered,
                // so the caller must check it.
                if (versionInfoResult == null) {
                    onGetVersionInfoListener.onGetVersionInfoListener(null);
                    return;
                }
                onGetVersionInfoListener.onGetVersionInfoListener(versionInfoResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                // A transport failure gives null, and no toast is shown.
                onGetVersionInfoListener.onGetVersionInfoListener(null);
            }
        });
    }


}
