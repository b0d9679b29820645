/*
 * Loads one page of the signed-in user's system messages of a given type. The URL is domain_url
 * plus the msg_mypagelist_url resource, and the stored UserInfo supplies userId. The parsed
 * SysMsgResult reaches the listener only when its code is RESPONSE_CODE_SUCCESS; otherwise the
 * listener gets null. A toast appears only when a bean parsed with an error code. Without a stored
 * user, the method returns without calling the listener.
 */
package com.lanrivik.tms.model.msg;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.msg.SysMsgResult;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.user.AuthModel;

import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

public class MsgModel {


    /**
     * Receives null on any failure, so a caller paging through messages must not treat null as the
     * end of the list.
     */
    public interface OnGetMsgPageListListener {
        void onGetMsgPageList(SysMsgResult sysMsgResult );
    }

    public static void getMsgPageList(Context context, int msgType, int pageIndex, int pageSize,final OnGetMsgPageListListener onGetMsgPageListListener) {

        String url = context.getString(R.string.domain_url) + context.getString(R.string.msg_mypagelist_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        // Silent return when nobody is logged in: no request and no callback.
        if (userInfo == null) return;
        param.put("userId", userInfo.getUserId() );
        param.put("msgType", msgType );
        param.put("pageIndex", pageIndex );
        param.put("pageSize", pageSize );
        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                SysMsgResult  sysMsgResult = JsonUtils.jsonToObject(result, SysMsgResult.class);
                // A missing bean and an error code both give null; only the error-code path shows
                // the server message.
                if (sysMsgResult == null
                        || sysMsgResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetMsgPageListListener.onGetMsgPageList(null);
                    if (sysMsgResult != null) {
                        Toast.makeText(context, sysMsgResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetMsgPageListListener.onGetMsgPageList(sysMsgResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                // Network failures show no toast.
                onGetMsgPageListListener.onGetMsgPageList(null);
            }
        });
    }




}
