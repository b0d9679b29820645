/*
 * Calls the meeting sign-in endpoints: the user's sign list filtered by a status, the user's own
 * record for one meeting, the people list of one meeting, and submitting a sign with a vote status
 * and a remark. Every method appends its endpoint resource to domain_url, requires a stored
 * UserInfo from AuthModel (returning silently without one), and sends a parameter map through
 * RequestHelper.doRaw. All four callbacks share one contract: the parsed bean when its code is
 * RESPONSE_CODE_SUCCESS, otherwise null. A toast of the server message appears only when a bean
 * parsed with a different code. Only getMySignList and getMyMeetPersonDetail add the user id to
 * the request.
 */
package com.lanrivik.tms.model.meetsign;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.meetsign.MeetPersonResult;
import com.lanrivik.tms.bean.meetsign.MeetingPersonSingleResult;
import com.lanrivik.tms.bean.meetsign.MeetingSignResult;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.user.AuthModel;

import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

public class MeetingSignModel {


    /**
     * Called with null on every failure, so a list screen must handle a missing page rather than
     * an empty one.
     */
    public interface OnGetMeetSignListener {
        void onGetMeetSign(MeetingSignResult meetingSignResult );
    }

    public static void getMySignList(Context context,int signStatus, int pageIndex, int pageSize, final OnGetMeetSignListener onGetMeetSignListener) {

        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_mymeetingsign_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        // No stored user means no request and no callback at all.
        if (userInfo == null) return;
        param.put("userId", userInfo.getUserId() );
        // signStatus, pageIndex and pageSize are forwarded as given; no value is validated here.
        param.put("signStatus", signStatus );
        param.put("pageIndex", pageIndex );
        param.put("pageSize", pageSize );

        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                MeetingSignResult meetingSignResult = JsonUtils.jsonToObject(result, MeetingSignResult.class);
                // A parsed bean with a non-success code is reported as null, and then its message
                // is toasted.
                if (meetingSignResult == null
                        || meetingSignResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetMeetSignListener.onGetMeetSign(null);
                    if (meetingSignResult != null) {
                        Toast.makeText(context, meetingSignResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetMeetSignListener.onGetMeetSign(meetingSignResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                // A transport failure gives null with no toast, so the user sees no message for
                // network errors from this call.
                onGetMeetSignListener.onGetMeetSign(null);
            }
        });
    }







    /**
     * Receives the current user's record for one meeting, or null on any failure.
     */
    public interface OnGetMeetingPersonSingleListener {
        void onGetMeetingPersonSingle(MeetingPersonSingleResult meetingPersonSingleResult );
    }


    // 根据会议ID 获取我的会议
    public static void  getMyMeetPersonDetail(Context context, long meetId, final OnGetMeetingPersonSingleListener onGetMeetingPersonSingleListener){


        // Sends both userId and meetId, so the answer is tied to the stored user rather than to
        // the meeting alone.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_mymeetingsign_mydetail_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo == null) return;
        param.put("userId", userInfo.getUserId() );
        param.put("meetId", meetId );

        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                MeetingPersonSingleResult meetingPersonSingleResult = JsonUtils.jsonToObject(result, MeetingPersonSingleResult.class);
                // Failure handling matches the other calls: null to the listener, plus a toast
                // only when the server returned a readable bean.
                if (meetingPersonSingleResult == null
                        || meetingPersonSingleResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetMeetingPersonSingleListener.onGetMeetingPersonSingle(null);
                    if (meetingPersonSingleResult != null) {
                        Toast.makeText(context, meetingPersonSingleResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetMeetingPersonSingleListener.onGetMeetingPersonSingle(meetingPersonSingleResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                onGetMeetingPersonSingleListener.onGetMeetingPersonSingle(null);
            }
        });


    }



    /**
     * Receives the people of one meeting, or null on any failure.
     */
    public interface OnGetMeetPersonListListener {
        void onGetMeetPersonList(MeetPersonResult meetPersonResult );
    }

    public static void  getMeetPersonListByMeetID(Context context, long meetId ,  final OnGetMeetPersonListListener onGetMeetPersonListListener ){

        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_meetpersonbymeetid_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        // The login is checked even though no user field is sent. Only meetId goes out, so the
        // result does not depend on which user is stored.
        if (userInfo == null) return;
        param.put("meetId", meetId );

        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                MeetPersonResult meetPersonResult =  JsonUtils.jsonToObject(result, MeetPersonResult.class);
                // A null bean and an error code both end as null to the listener; only the
                // error-code case shows the server message.
                if (meetPersonResult == null
                        || meetPersonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetMeetPersonListListener.onGetMeetPersonList(null);
                    if (meetPersonResult != null) {
                        Toast.makeText(context, meetPersonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetMeetPersonListListener.onGetMeetPersonList( meetPersonResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                onGetMeetPersonListListener.onGetMeetPersonList( null);
            }
        });



    }



    /**
     * Receives the CommonResult of a sign submission, or null when the submission did not succeed.
     */
    public  interface  OnSignListener{
        void onSign(CommonResult commonResult);
    }

    /**
     * id, voteStatus and remark are sent exactly as passed. A null remark is stored in the HashMap
     * as a null value rather than being omitted.
     */
    public static void sign(Context context,long id, int voteStatus , String remark ,  final OnSignListener onSignListener ){

        String url = context.getString(R.string.domain_url) + context.getString(R.string.meet_sing_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        // The stored user gates the call but is not included in the request.
        if (userInfo == null) return;


        param.put("id", id);
        param.put("voteStatus", voteStatus);
        param.put("remark", remark);

        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                CommonResult  commonResult = JsonUtils.jsonToObject(result, CommonResult.class);
                if (commonResult == null
                        || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    // The listener cannot tell an error code from a transport failure, since both
                    // arrive as null; only the toast differs.
                    onSignListener.onSign(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // On success the whole CommonResult is passed through, so the caller can still
                // read its message.
                onSignListener.onSign(commonResult);
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                // No toast on a transport failure; statusCode and msg are discarded.
                onSignListener.onSign(null);
            }
        });




    }



}
