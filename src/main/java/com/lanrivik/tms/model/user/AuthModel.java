/*
 * Keeps the logged-in user in shared preferences and performs the login request. The stored
 * UserInfo, under file "jianshixiao" and key "user_info", is what the other model classes read
 * before every request, so clearing it stops their calls from being sent. Login serializes the
 * request bean to JSON and hands the parsed LoginResult, or null, to the listener.
 */
package com.lanrivik.tms.model.user;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.auth.LoginRequest;
import com.lanrivik.tms.bean.user.LoginResult;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.common.http.RequestHelper;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.SharedPreferencesUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

public class AuthModel {


    public static UserInfo getUserInfo(Context context) {
        // Returns the null default when nothing has been saved, which is the case every other
        // model checks before sending.
        return SharedPreferencesUtils.getObject(context, "jianshixiao", "user_info", null, UserInfo.class);
    }

    public static void setUserInfo(Context context, UserInfo userInfo) {
        SharedPreferencesUtils.setObject(context, "jianshixiao", "user_info", userInfo);
    }

    public static void clearUserInfo(Context context) {
        SharedPreferencesUtils.remove(context, "jianshixiao", "user_info");
    }


    public interface OnLoginListener {
        void onLogin(LoginResult loginResult);
    }

    public static void login(Context context, LoginRequest loginRequest, final OnLoginListener onLoginListener) {
        // Unlike the other endpoints, this URL is not prefixed with domain_url, so the login_url
        // resource must hold the complete address.
        String url = context.getString(R.string.login_url);
        RequestHelper.doRaw(context, url, JsonUtils.obj2JsonString(loginRequest), null, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                LoginResult loginResult = JsonUtils.jsonToObject(result, LoginResult.class);
                // Only a parse failure is mapped to null. The code is not checked, so a rejected
                // login still reaches the listener, and the caller must inspect it.
                if (loginResult == null) {
                    onLoginListener.onLogin(null);
                    return;
                }

                onLoginListener.onLogin(loginResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                onLoginListener.onLogin(null);
            }
        });
    }


}
