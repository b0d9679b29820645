/*
 * Reads organisation data for the signed-in user: all departments, the positions of one
 * department, and the user list. Each method appends an endpoint resource to domain_url, requires
 * a stored UserInfo from AuthModel, and sends a parameter map through RequestHelper.doRaw. Each
 * listener gets the parsed bean only when its code is RESPONSE_CODE_SUCCESS, and null otherwise. A
 * toast with the server message appears only when a bean parsed but carried an error code. Without
 * a stored user, a method returns before the request, and its listener is never called.
 */
package com.lanrivik.tms.model.user;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.user.DeptResult;
import com.lanrivik.tms.bean.user.PositionResult;
import com.lanrivik.tms.bean.user.UserIndexResult;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.common.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

public class UserMgrModel {



    // 获取所有部门
    public interface OnGetAllDeptListListener {
        /**
         * Receives the department list, or null for a transport failure, a parse failure or an
         * error code.
         */
        void onGetAllDeptList(DeptResult deptResult );
    }
    public static void getAllDeptList(Context context,final OnGetAllDeptListListener onGetAllDeptListListener) {

        String url = context.getString(R.string.domain_url) + context.getString(R.string.dept_alllist_url);

        // The map stays empty, so the request sends no parameters; the stored user is only a gate.
        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        // Silent return: no request and no callback when nobody is logged in.
        if (userInfo == null) return;
        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
           @Override
           public void requestSuccess(String result, int statusCode, String msg) {

               DeptResult deptResult = JsonUtils.jsonToObject( result , DeptResult.class);
               // An error code yields null first, and then a toast with the server message.
               if( deptResult == null || deptResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS ){
                   onGetAllDeptListListener.onGetAllDeptList( null);
                   if (deptResult != null) {
                       Toast.makeText(context, deptResult.getMessage(), Toast.LENGTH_SHORT).show();
                   }
                   return ;
               }
               onGetAllDeptListListener.onGetAllDeptList( deptResult );
           }

           @Override
           public void requestFailed(int statusCode, String msg) {
               // A transport failure yields null with no toast.
               onGetAllDeptListListener.onGetAllDeptList( null);
           }
       });
    }



    // 按部门获取岗位
    public interface OnGetPositionByDeptListener {
        /**
         * Receives the positions for the requested department, or null on any failure.
         */
        void onGetPositionByDept( PositionResult positionResult );
    }
    public static void getPositionByDeptList(Context context,long deptId ,  final OnGetPositionByDeptListener onGetPositionByDeptListener ) {

        String url = context.getString(R.string.domain_url) + context.getString(R.string.dept_getpositionbydept_url);

        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo == null) return;
        // deptId is the only parameter, so the result depends on the department and not on the
        // stored user.
        param.put("deptId", deptId );
        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {

                PositionResult positionResult = JsonUtils.jsonToObject( result , PositionResult.class);
                // Same failure rule as getAllDeptList: null to the listener, plus a toast only
                // when a bean was parsed.
                if( positionResult == null || positionResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS ){
                    onGetPositionByDeptListener.onGetPositionByDept( null);
                    if (positionResult != null) {
                        Toast.makeText(context, positionResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return ;
                }
                onGetPositionByDeptListener.onGetPositionByDept( positionResult );
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                onGetPositionByDeptListener.onGetPositionByDept( null);
            }
        });
    }




    // 获取用户列表
    public interface OnGetUserIndexListListener {
        /**
         * Receives the user list, or null on any failure.
         */
        void onGetUserIndexList(UserIndexResult userIndexResult );
    }
    public static void getUserIndexList( Context context , final OnGetUserIndexListListener onGetUserIndexListListener ) {

        String url = context.getString(R.string.domain_url) + context.getString(R.string.user_getuserlist_url);

        // Like getAllDeptList, this sends an empty map, and the stored user serves only as a gate.
        Map<String, Object> param = new HashMap<>();
        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo == null) return;
        RequestHelper.doRaw(context, url, param, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int statusCode, String msg) {
                UserIndexResult userIndexResult = JsonUtils.jsonToObject( result , UserIndexResult.class);
                // A missing bean and a non-success code are both reported as null.
                if( userIndexResult == null || userIndexResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS ){
                    onGetUserIndexListListener.onGetUserIndexList( null);
                    if (userIndexResult != null) {
                        Toast.makeText(context, userIndexResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return ;
                }
                onGetUserIndexListListener.onGetUserIndexList( userIndexResult );
            }

            @Override
            public void requestFailed(int statusCode, String msg) {
                // A network failure gives null and no message to the user.
                onGetUserIndexListListener.onGetUserIndexList( null);
            }
        });
    }






}
