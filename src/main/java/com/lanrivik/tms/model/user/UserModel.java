/*
 * Stores a LoginResult and a token in a separate preferences file, "tms", from the one AuthModel
 * uses, and reads them back. clearUserInfo removes only "user_info", so getToken still returns the
 * saved token afterwards.
 */
package com.lanrivik.tms.model.user;

import android.content.Context;

import com.lanrivik.tms.bean.user.LoginResult;

import top.dalvirix.framework.common.util.SharedPreferencesUtils;

/**
 * 用户
 */
public class UserModel {

    public static  String realName;

    public static String userName;

    public static String warehouseName;

    public static String warehouseCode;

    // 保存用户信息
    public static void saveUserInfo(Context context, LoginResult loginResult , String token){
        // The object and the token are written as two separate keys in the same file.
        SharedPreferencesUtils.setObject(context, "tms", "user_info", loginResult);
        SharedPreferencesUtils.setParam(context, "tms", "token", token);
    }

    // 获取用户信息
    public static LoginResult getUserInfo(Context context){
        return SharedPreferencesUtils.getObject(context, "tms", "user_info", null, LoginResult.class);
    }


    public static void clearUserInfo(Context context) {
        SharedPreferencesUtils.remove(context, "tms", "user_info");
    }

    public static String getToken(Context context) {
        // Returns null when no token has been saved.
        return SharedPreferencesUtils.getString(context, "tms", "token", null);
    }
}
