/*
 * Lists, looks up and creates file cabinets and uploads files into one, each through a server
 * request whose parsed reply goes to a caller-supplied listener. Every method first reads the
 * stored UserInfo from AuthModel and returns silently when it is null, without sending anything or
 * calling the listener. JSON requests go through RequestHelper.doRaw, and the upload goes through
 * doFilePost. A reply counts as success only when it parses and its code equals
 * RequestHelper.RESPONSE_CODE_SUCCESS; otherwise the listener gets null, and if the reply parsed,
 * its message is shown in a short Toast.
 */
package com.lanrivik.tms.model.filecabinet;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.file.FileCabinetSingleResult;
import com.lanrivik.tms.bean.file.FileInformationResult;
import com.lanrivik.tms.bean.file.FileInformationSingleResult;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.user.AuthModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

public class FileCabinetModel {

    /**
     * Receives the cabinet listing, or null when the request fails, the reply does not parse, or
     * its code is not success.
     */
    public interface OnGetFileCabinetListListener {
        void onGetFileCabinetList(FileInformationResult result);
    }
    /**
     * Receives one cabinet's details, or null under the same failure cases.
     */
    public interface OnGetFileCabinetListener {
        void onGetFileCabinet(FileCabinetSingleResult result);
    }
    /**
     * Receives the creation reply, or null under the same failure cases.
     */
    public interface OnCreateFileCabinetListener {
        void onCreateFileCabinet(CommonResult result);
    }

    /**
     * Receives the stored file's information after an upload, or null under the same failure
     * cases.
     */
    public interface OnUploadFileListener {
        void onUploadFile (FileInformationSingleResult result);
    }

    public static void getFileCabinetList(Context context, String parentCode, final OnGetFileCabinetListListener onGetFileCabinetListListener) {
        String url = context.getString(R.string.domain_url)+context.getString(R.string.file_getcabinetlist_url);
        Map<String, Object> params = new HashMap<>();

        UserInfo userInfo = AuthModel.getUserInfo(context);
        // With no stored user the method returns before any request, so the listener is never
        // called and a caller waiting on it gets no answer.
        if (userInfo == null) {
            return;
        }
        // Only this method sends the user's id; the others read UserInfo just as a gate.
        params.put("userId", userInfo.getUserId());
        params.put("parentCode",parentCode);
        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                FileInformationResult fileInformationResult = JsonUtils.jsonToObject(result, FileInformationResult.class);
                // Both a null parse and a non-success code take this branch; for example, a reply
                // that parses with a code other than RESPONSE_CODE_SUCCESS gives the listener null
                // and then toasts the server's message.
                if (fileInformationResult == null || fileInformationResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetFileCabinetListListener.onGetFileCabinetList(null);
                    // A null result has no message to show, so the Toast is skipped and the
                    // listener's null is the only signal.
                    if (fileInformationResult != null) {
                        Toast.makeText(context, fileInformationResult.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetFileCabinetListListener.onGetFileCabinetList(fileInformationResult);
            }

            @Override
            public void requestFailed(int code, String result) {
                // No Toast is shown for transport failures; the listener's null is their only
                // report.
                onGetFileCabinetListListener.onGetFileCabinetList(null);
            }
        });
    }


    public static void getFileCabinet(Context context, String cabinetCode, final OnGetFileCabinetListener onGetFileCabinetListener) {
        String url = context.getString(R.string.domain_url)+context.getString(R.string.file_getparentcode_url);
        Map<String, Object> params = new HashMap<>();

        // UserInfo is read only to block the request when no user is stored; none of its fields
        // are sent.
        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        params.put("cabinetCode", cabinetCode);
        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                FileCabinetSingleResult fileCabinetResult = JsonUtils.jsonToObject(result, FileCabinetSingleResult.class);
                if (fileCabinetResult == null || fileCabinetResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onGetFileCabinetListener.onGetFileCabinet(null);
                    if (fileCabinetResult != null) {
                        Toast.makeText(context, fileCabinetResult.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onGetFileCabinetListener.onGetFileCabinet(fileCabinetResult);
            }

            @Override
            public void requestFailed(int code, String result) {
                onGetFileCabinetListener.onGetFileCabinet(null);
            }
        });
    }

    /**
     * Creates a cabinet named cabinetName under parentCode; success yields the generic
     * CommonResult.
     */
    public static void createFileCabinet(Context context, String parentCode, String cabinetName, final OnCreateFileCabinetListener onCreateFileCabinetListener) {
        String url = context.getString(R.string.domain_url)+context.getString(R.string.file_addcatinet_url);
        Map<String, Object> params = new HashMap<>();

        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        params.put("parentCode", parentCode);
        params.put("cabinetName",cabinetName);
        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onCreateFileCabinetListener.onCreateFileCabinet(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onCreateFileCabinetListener.onCreateFileCabinet(commonResult);
            }

            @Override
            public void requestFailed(int code, String result) {
                onCreateFileCabinetListener.onCreateFileCabinet(null);
            }
        });
    }
    /**
     * Uploads a local file into the given cabinet as a file post and reports the stored file's
     * information.
     */
    public static void uploadFile(Context context, File file, String cabinetCode, String cabinetName, final OnUploadFileListener onUploadFileListener) {
        String url = context.getString(R.string.domain_url)+context.getString(R.string.file_addfile_url);
        Map<String, Object> params = new HashMap<>();

        UserInfo userInfo = AuthModel.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        // file must be non-null, since its name is read here, after the user check; the name is
        // sent under the key orginName, spelled as it stands.
        params.put("orginName", file.getName());
        params.put("cabinetCode",cabinetCode);
        params.put("cabinetName",cabinetName);
        // The File object itself is placed in the map alongside the text fields and handed to
        // doFilePost.
        params.put("file",file);
        RequestHelper.doFilePost(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                FileInformationSingleResult commonResult = JsonUtils.jsonToObject(result, FileInformationSingleResult.class);
                // Success again needs both a parse and a success code; the parsed type is
                // FileInformationSingleResult, despite the variable name.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    onUploadFileListener.onUploadFile(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                onUploadFileListener.onUploadFile(commonResult);
            }

            @Override
            public void requestFailed(int code, String result) {
                // A failed upload reaches the listener as null, with no Toast.
                onUploadFileListener.onUploadFile(null);
            }
        });
    }

}
