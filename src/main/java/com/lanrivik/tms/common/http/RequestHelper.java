/*
 * Wraps the shared OkHttpUtils instance for form POST, GET, JSON-body POST and multipart upload
 * calls. Except for the String-body doRaw, each method reads the stored user through AuthModel at
 * call time and sends an Authorization header only when one exists. Each method wraps the caller's
 * callback in an anonymous HttpRequest. That wrapper drops everything for a null callback, turns a
 * body that does not parse as CommonResult into requestFailed, and otherwise hands the raw
 * response string on unchanged. The String-body doRaw differs: it sends no auth header and shows a
 * Toast when the body fails to parse or its code is not RESPONSE_CODE_SUCCESS.
 */
package com.lanrivik.tms.common.http;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.model.user.AuthModel;

import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

/**
 * 描述: 《《封装 okhttp 请求，登录后附带 Authorization 头》》
 */
public class RequestHelper {
    /**
     * The server's success code. Here only the String-body doRaw compares against it; every other
     * method passes responses to requestSuccess whatever the code.
     */
    public static final int RESPONSE_CODE_SUCCESS = 200;

    /**
     * 发送Post请求
     */
    public static void doPost(Context context, String url, Map<String, Object> params, OkHttpUtils.HttpRequest httpRequest) {
        // The shorter overloads only add a null requestTag; all header and callback handling lives
        // in the five-argument versions.
        doPost(context, url, params, null, httpRequest);
    }

    /**
     * 发送Post请求
     */
    public static void doPost(Context context, String url, Map<String, Object> params, String requestTag, final OkHttpUtils.HttpRequest httpRequest) {
        // A null map becomes an empty one so the library always gets a map; a non-null map is
        // handed over as the same object, not a copy.
        Map<String, Object> mParams = new HashMap<>();
        if (params != null) {
            mParams = params;
        }
        Map<String, Object> headers = null;
        // The token is read anew on every call, so a login or logout takes effect on the next
        // request; with no stored user, headers stays null.
        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo != null) {
            headers = new HashMap<>();
            headers.put("Authorization", userInfo.getToken());
        }
        // Every method here sends request code 101, so callbacks cannot tell these requests apart
        // by requestCode.
        OkHttpUtils.instance().doPost(url, 101, mParams, headers, requestTag, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String response, int requestCode, String message) {
                // With a null callback the response (or a failure) is dropped silently.
                if (httpRequest == null)
                    return;
                // 返回码不影响回调，仍按成功处理
                // A body that is not a result at all goes to requestFailed.
                if (JsonUtils.jsonToObject(response, CommonResult.class) == null) {
                    httpRequest.requestFailed(requestCode, message);
                    return;
                }
                // The caller gets the raw string and parses it again itself.
                httpRequest.requestSuccess(response, requestCode, message);
            }

            @Override
            public void requestFailed(int requestCode, String message) {
                // Transport failures are forwarded with the library's own requestCode and message.
                if (httpRequest != null)
                    httpRequest.requestFailed(requestCode, message);
            }
        });

    }

    /**
     * 发送Get请求
     */
    public static void doGet(Context context, String url, Map<String, Object> params, OkHttpUtils.HttpRequest httpRequest) {
        doGet(context, url, params, null, httpRequest);
    }

    /**
     * 发送Get请求
     */
    public static void doGet(Context context, String url, Map<String, Object> params, String requestTag, final OkHttpUtils.HttpRequest httpRequest) {
        Map<String, Object> mParams = new HashMap<>();
        if (params != null) {
            mParams = params;
        }

        Map<String, Object> headers = null;
        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo != null) {
            headers = new HashMap<>();
            headers.put("Authorization", userInfo.getToken());
        }
        // doGet takes the request code after the tag, unlike doPost and doStream, where it follows
        // the URL.
        OkHttpUtils.instance().doGet(url, mParams, headers, requestTag, 101, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String response, int requestCode, String message) {
                if (httpRequest == null)
                    return;
                // A body that is not a result at all goes to requestFailed.
                if (JsonUtils.jsonToObject(response, CommonResult.class) == null) {
                    httpRequest.requestFailed(requestCode, message);
                    return;
                }
                httpRequest.requestSuccess(response, requestCode, message);
            }

            @Override
            public void requestFailed(int requestCode, String message) {
                if (httpRequest != null)
                    httpRequest.requestFailed(requestCode, message);
            }
        });
    }

    /**
     * 发送Post请求(自定义Raw参数)
     */
    public static void doRaw(Context context, String url, Map<String, Object> params, OkHttpUtils.HttpRequest httpRequest) {
        doRaw(context, url, params, null, httpRequest);
    }

    /**
     * 发送Post请求(自定义Raw参数)
     */
    public static void doRaw(Context context, String url, Map<String, Object> params, String requestTag, final OkHttpUtils.HttpRequest httpRequest) {
        // With null params the body content stays null rather than an empty JSON object, and that
        // null is passed to doStream as is.
        String content = null;
        if (params != null) {
            content = JsonUtils.obj2JsonString(params);
        }

        Map<String, Object> headers = null;
        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo != null) {
            headers = new HashMap<>();
            headers.put("Authorization", userInfo.getToken());
        }
        OkHttpUtils.instance().doStream(url, 101, content, headers, "application/json; charset=utf-8", requestTag, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String response, int requestCode, String message) {
                if (httpRequest == null)
                    return;
                // A body that is not a result at all goes to requestFailed.
                if (JsonUtils.jsonToObject(response, CommonResult.class) == null) {
                    httpRequest.requestFailed(requestCode, message);
                    return;
                }
                httpRequest.requestSuccess(response, requestCode, message);
            }

            @Override
            public void requestFailed(int requestCode, String message) {
                if (httpRequest != null)
                    httpRequest.requestFailed(requestCode, message);
            }
        });
    }

    /**
     * 发送Post请求(自定义Raw参数)
     */
    public static void doRaw(final Context context , String url, String params, String requestTag, final OkHttpUtils.HttpRequest httpRequest) {
        // This overload never looks up the user: the header map is empty, so no Authorization
        // header is sent, and context is used only for the Toasts.
        Map<String, Object> headers = new HashMap<>();

        OkHttpUtils.instance().doStream(url, 101, params, headers, "application/json; charset=utf-8", requestTag, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String response, int requestCode, String message) {
                if (httpRequest == null)
                    return;
                // Parsed once and checked twice: an unparseable body and a body whose code is not
                // 200 both end in requestFailed with a Toast.
                CommonResult commonResult = JsonUtils.jsonToObject(response, CommonResult.class);

                if (commonResult == null  ) {
                    Toast.makeText(context , "请求失败" , Toast.LENGTH_SHORT).show();
                    httpRequest.requestFailed(requestCode, message);
                    return;
                }
                if ( commonResult.getCode() != RESPONSE_CODE_SUCCESS ){
                    // The server's own message is shown, while requestFailed still receives the
                    // transport-level requestCode and message, not the result's code.
                    Toast.makeText(context , commonResult.getMessage() , Toast.LENGTH_SHORT).show();
                    httpRequest.requestFailed( requestCode , message );
                    return;
                }

                httpRequest.requestSuccess(response, requestCode, message);
            }

            @Override
            public void requestFailed(int requestCode, String message) {
                if (httpRequest != null)
                    httpRequest.requestFailed(requestCode, message);
            }
        });
    }

    /**
     * 文件上传
     */
    public static void doFilePost(Context context, String url, Map<String, Object> params , final OkHttpUtils.HttpRequest httpRequest){
        // Upload takes no request tag, and params go to doFilePost as given, null included.
        UserInfo userInfo = AuthModel.getUserInfo( context );
        Map<String, Object> headers = null;
        if (userInfo != null) {
            headers = new HashMap<>();
            headers.put("Authorization", userInfo.getToken());
        }

        OkHttpUtils.instance().doFilePost( url, 101, headers, params , new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String response, int requestCode, String message) {
                if (httpRequest == null)
                    return;
                // A body that is not a result at all goes to requestFailed.
                if (JsonUtils.jsonToObject(response, CommonResult.class) == null) {
                    httpRequest.requestFailed(requestCode, message);
                    return;
                }
                httpRequest.requestSuccess(response, requestCode, message);
            }

            @Override
            public void requestFailed(int requestCode, String message) {
                if (httpRequest != null)
                    httpRequest.requestFailed(requestCode, message);
            }
        } );
    }
}
