/*
 * Fetches box-tracking lists for a delivery date from the server and hands each parsed result to a
 * caller-supplied listener. Every method builds its address from the shared domain string resource
 * plus an endpoint resource, fills a parameter map, and issues a GET through RequestHelper with an
 * anonymous callback. Each callback parses the body into BoxStoreDayInfoResult; a body that does
 * not parse, or a failed request, reaches the listener as null. Results arrive only through the
 * listener, and no state is kept between calls.
 */
package com.lanrivik.tms.model.box;

import android.content.Context;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.common.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

public class BoxModel {
    /**
     * Receives the result of getBoxNoInputStoreList; all five listener types here carry the same
     * BoxStoreDayInfoResult type, and null marks any failure.
     */
    public interface OnGetNoInpuBoxStoreListListener {
        void onGetNoInputBoxStoreList(BoxStoreDayInfoResult result);
    }

    public interface OnGetVehicleNoBackListListener {
        void onGetVehicleNoBackList(BoxStoreDayInfoResult result);
    }

    public interface OnGetVehicleNoInWareListListener {
        void onGetVehicleNoInWareList(BoxStoreDayInfoResult result);
    }


    public interface OnGetStoreDayInfoListListener {
        void onGetBoxStoreDayInfoList(BoxStoreDayInfoResult result);
    }

    public interface OnGetTraceDetailListListener {
        void onGetTraceDetailListList(BoxStoreDayInfoResult result);
    }

    /**
     * Requests the no-input store list for one delivery date; the listener must not be null,
     * because both callbacks call it unconditionally.
     */
    public static void getBoxNoInputStoreList(final Context context, String delliveryDate, final OnGetNoInpuBoxStoreListListener onGetNoInpuBoxStoreListListener) {
        // The endpoint resource is appended to the domain with nothing added between them, so the
        // two strings must together form the full address.
        String url = context.getString(R.string.domain_url)+context.getString(R.string.box_getnoinpuboxware_url);
        Map<String, Object> params = new HashMap<>();
        // The key is all lowercase here and in the next two methods but camel case in
        // getBoxStoreDayInfoList and getTraceDetailList; the date is stored as given, null
        // included.
        params.put("deliverydate",delliveryDate);
        RequestHelper.doGet(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                // Only parsing decides success here: any body that parses goes to the listener
                // whatever status it carries, so callers must examine the result's contents
                // themselves.
                BoxStoreDayInfoResult boxStoreDayInfoResult = JsonUtils.jsonToObject(result, BoxStoreDayInfoResult.class);
                if (boxStoreDayInfoResult == null) {
                    onGetNoInpuBoxStoreListListener.onGetNoInputBoxStoreList(null);
                    return;
                }
                onGetNoInpuBoxStoreListListener.onGetNoInputBoxStoreList(boxStoreDayInfoResult);
            }

            @Override
            public void requestFailed(int code, String message) {
                // A transport failure is reported exactly like an unparsable body, so the listener
                // cannot tell the two apart by its argument.
                onGetNoInpuBoxStoreListListener.onGetNoInputBoxStoreList(null);
            }
        });
    }

    /**
     * Uses the same request and delivery pattern as getBoxNoInputStoreList, against the
     * box_getvehiclenobacklistbydate_url endpoint.
     */
    public static void getBoxVehicleNoBackList(final Context context, String delliveryDate, final OnGetVehicleNoBackListListener onGetVehicleNoBackListListener) {
        String url = context.getString(R.string.domain_url)+context.getString(R.string.box_getvehiclenobacklistbydate_url);
        Map<String, Object> params = new HashMap<>();
        params.put("deliverydate",delliveryDate);
        RequestHelper.doGet(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                BoxStoreDayInfoResult boxStoreDayInfoResult = JsonUtils.jsonToObject(result, BoxStoreDayInfoResult.class);
                if (boxStoreDayInfoResult == null) {
                    onGetVehicleNoBackListListener.onGetVehicleNoBackList(null);
                    return;
                }
                onGetVehicleNoBackListListener.onGetVehicleNoBackList(boxStoreDayInfoResult);
            }

            @Override
            public void requestFailed(int code, String message) {
                onGetVehicleNoBackListListener.onGetVehicleNoBackList(null);
            }
        });
    }

    /**
     * Uses the same pattern again, against the box_getvehiclenoinwarelistbydate_url endpoint with
     * the lowercase deliverydate key.
     */
    public static void getBoxVehicleNoInWareList(final Context context, String delliveryDate, final OnGetVehicleNoInWareListListener onGetVehicleNoInWareListListener) {
        String url = context.getString(R.string.domain_url)+context.getString(R.string.box_getvehiclenoinwarelistbydate_url);
        Map<String, Object> params = new HashMap<>();
        params.put("deliverydate",delliveryDate);
        RequestHelper.doGet(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                BoxStoreDayInfoResult boxStoreDayInfoResult = JsonUtils.jsonToObject(result, BoxStoreDayInfoResult.class);
                if (boxStoreDayInfoResult == null) {
                    onGetVehicleNoInWareListListener.onGetVehicleNoInWareList(null);
                    return;
                }
                onGetVehicleNoInWareListListener.onGetVehicleNoInWareList(boxStoreDayInfoResult);
            }

            @Override
            public void requestFailed(int code, String message) {
                onGetVehicleNoInWareListListener.onGetVehicleNoInWareList(null);
            }
        });
    }


    /**
     * Fetches daily store box details for a date, narrowed by up to four optional filters.
     */
    public static void getBoxStoreDayInfoList(Context context, String deliveryDate,String customerCode,String storedCode,String vehicleNo,String batchCode, final OnGetStoreDayInfoListListener onGetStoreDayInfoListListener) {
        String url = context.getString(R.string.domain_url)+context.getString(R.string.box_getboxstoredayinfodetaillist_url);
        Map<String, Object> params = new HashMap<>();
        params.put("deliveryDate",deliveryDate);
        // Each optional filter becomes an empty string when null, so every key is always in the
        // map; for example, a call with only a date and a vehicle number sends customerCode,
        // storedCode and batchCode as empty values. deliveryDate gets no such default.
        params.put("customerCode",customerCode==null?"":customerCode);
        params.put("storedCode",storedCode==null?"":storedCode);
        params.put("vehicleNo",vehicleNo==null?"":vehicleNo);
        params.put("batchCode",batchCode==null?"":batchCode);
        RequestHelper.doGet(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                // The same parse-only rule applies: the result is null only when the body does not
                // parse.
                BoxStoreDayInfoResult boxStoreDayInfoResult = JsonUtils.jsonToObject(result, BoxStoreDayInfoResult.class);
                if (boxStoreDayInfoResult == null) {
                    onGetStoreDayInfoListListener.onGetBoxStoreDayInfoList(null);
                    return;
                }
                onGetStoreDayInfoListListener.onGetBoxStoreDayInfoList(boxStoreDayInfoResult);
            }

            @Override
            public void requestFailed(int code, String message) {
                onGetStoreDayInfoListListener.onGetBoxStoreDayInfoList(null);
            }
        });
    }

    /**
     * Fetches trace details for a date, optionally narrowed by vehicle number and batch code.
     */
    public static void getTraceDetailList(Context context,String deliveryDate,String vehicleNo,String batchCode,final OnGetTraceDetailListListener onGetTraceDetailListListener){
        String url = context.getString(R.string.domain_url)+context.getString(R.string.box_gettracedetaillist_url);
        Map<String, Object> params = new HashMap<>();
        params.put("deliveryDate",deliveryDate);
        // Null filters become empty strings as in getBoxStoreDayInfoList, while deliveryDate is
        // passed through unchanged.
        params.put("vehicleNo",vehicleNo==null?"":vehicleNo);
        params.put("batchCode",batchCode==null?"":batchCode);
        RequestHelper.doGet(context, url, params, new OkHttpUtils.HttpRequest() {
            @Override
            public void requestSuccess(String result, int code, String message) {
                // The trace details arrive in the same BoxStoreDayInfoResult type as the other box
                // lists.
                BoxStoreDayInfoResult boxStoreDayInfoTraceDetailResult = JsonUtils.jsonToObject(result, BoxStoreDayInfoResult.class);
                if (boxStoreDayInfoTraceDetailResult == null) {
                    onGetTraceDetailListListener.onGetTraceDetailListList(null);
                    return;
                }
                onGetTraceDetailListListener.onGetTraceDetailListList(boxStoreDayInfoTraceDetailResult);
            }

            @Override
            public void requestFailed(int code, String message) {
                onGetTraceDetailListListener.onGetTraceDetailListList(null);
            }
        });
    }
}
