/*
 * Fetches meeting notices for the signed-in user: a paged list, and a single notice by id. Each
 * call builds its URL by appending an endpoint string resource to domain_url, reads the stored
 * UserInfo through AuthModel, and sends a parameter map with RequestHelper.doRaw. The response
 * body is parsed with JsonUtils into a result bean. The listener gets that bean only when its code
 * equals RequestHelper.RESPONSE_CODE_SUCCESS and gets null in every other case. If no user is
 * stored, the method returns before sending anything, and the listener is never called.
 */
package com.lanrivik.tms.model.meeting;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meeting.MeetingNoticeResult;
import com.lanrivik.tms.bean.meeting.MeetingNoticeSingleResult;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.user.AuthModel;

import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

public class MeetingNoticeModel {

    /**
     * Receives null for a transport failure, an unparseable body or a non-success code, so
     * implementations must null-check before reading the page.
     */
    public interface OnGetNoticeListener {
        void onGetNotice(MeetingNoticeResult meetingNoticeResult);
    }

    public static void getNotice(Context context, int pageIndex, int pageSize,final OnGetNoticeListener onGetNoticeListener) {

        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_meeting_notice_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        // With no stored user there is no request and no callback, so a caller waiting on the
        // listener, for example to end a loading state, hears nothing.
        if (userInfo == null) return;
        param.put("userId", userInfo.getUserId() );
        // pageIndex and pageSize are forwarded unchanged with no range check, so the caller must
        // supply whatever numbering the server expects.
        param.put("pageIndex", pageIndex );
        param.put("pageSize", pageSize );

        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                MeetingNoticeResult  meetingNoticeResult = JsonUtils.jsonToObject(result, MeetingNoticeResult.class);
                // A bean that parsed but carries any code other than RESPONSE_CODE_SUCCESS counts
                // as failure. The listener is called with null first, and then the server message
                // is toasted.
                if (meetingNoticeResult == null
                        || meetingNoticeResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetNoticeListener.onGetNotice(null);
                    if (meetingNoticeResult != null) {
                        Toast.makeText(context, meetingNoticeResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetNoticeListener.onGetNotice(meetingNoticeResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                // Transport failures also yield null, but unlike an error code they show no toast,
                // and statusCode and msg are dropped.
                onGetNoticeListener.onGetNotice(null);
            }
        });

    }


    public interface OnGetNoticeDetailListener {
        void onGetNoticeDetail(MeetingNoticeSingleResult meetingNoticeSingleResult );
    }
    public static void  getNotifyDetail(Context context, long id ,  final  OnGetNoticeDetailListener onGetNoticeDetailListener){


        String url = context.getString(R.string.domain_url) + context.getString(R.string.notice_detail_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        // The stored user is checked but not sent; only the notice id goes out, yet without a
        // login the method still returns silently.
        if (userInfo == null) return;
        param.put("id", id );

        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                MeetingNoticeSingleResult meetingNoticeSingleResult = JsonUtils.jsonToObject(result, MeetingNoticeSingleResult.class);
                // Same rule as getNotice: null on a missing bean or a non-success code, with a
                // toast only when a bean exists.
                if (meetingNoticeSingleResult == null
                        || meetingNoticeSingleResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetNoticeDetailListener.onGetNoticeDetail(null);
                    if (meetingNoticeSingleResult != null) {
                        Toast.makeText(context, meetingNoticeSingleResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetNoticeDetailListener.onGetNoticeDetail(meetingNoticeSingleResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                onGetNoticeDetailListener.onGetNoticeDetail(null);
            }
        });


    }




}
