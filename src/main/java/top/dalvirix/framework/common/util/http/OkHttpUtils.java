/*
 * Wraps one shared OkHttpClient behind a lazily built singleton. Each doX method builds a request
 * body (form, query string, raw text or multipart), then adds headers and a tag through
 * newRequest. The request then goes to enqueue, which runs the call on OkHttp's threads. Every
 * outcome is routed through handler, which is bound to the main looper, so HttpRequest callbacks
 * can touch views.
 */
package top.dalvirix.framework.common.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp 请求封装。Each request gets exactly one callback, on the main thread: requestSuccess with
 * the body of a 2xx reply, requestFailed for a failed call or any other reply. requestCode is
 * handed back unchanged. Null headers, params or values are skipped.
 */
public class OkHttpUtils {

    /**
     * Created on the first instance call; instance is synchronized, so two threads cannot build
     * two clients.
     */
    private static OkHttpUtils okHttpUtils;

    private OkHttpClient okHttpClient;
    private Handler handler;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient();
        // Bound to the main looper; every callback in this class is posted through it.
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils instance() {
        if (okHttpUtils == null) {
            okHttpUtils = new OkHttpUtils();
        }
        return okHttpUtils;
    }

    /**
     * 表单Post请求
     */
    public void doPost(String url, int requestCode, Map<String, Object> params, Map<String, Object> headers, String requestTag, HttpRequest httpRequest) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // String.valueOf turns numbers and booleans into text, so 3 is sent as "3".
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = newRequest(url, headers, requestTag).post(builder.build()).build();
        enqueue(request, requestCode, httpRequest);
    }

    /**
     * Get请求，params 作为查询参数
     */
    public void doGet(String url, Map<String, Object> params, Map<String, Object> headers, String requestTag, int requestCode, HttpRequest httpRequest) {
        // HttpUrl.get throws IllegalArgumentException for a url that does not parse, before any
        // call or callback exists.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // addQueryParameter percent-encodes key and value, so a value "a b" is sent as
                    // "a%20b".
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = newRequest(urlBuilder.build().toString(), headers, requestTag).get().build();
        enqueue(request, requestCode, httpRequest);
    }

    /**
     * Post请求，content 原样作为请求体（null 时为空）
     */
    public void doStream(String url, int requestCode, String content, Map<String, Object> headers, String mediaType, String requestTag, HttpRequest httpRequest) {
        RequestBody body = RequestBody.create(MediaType.parse(mediaType), content == null ? "" : content);
        Request request = newRequest(url, headers, requestTag).post(body).build();
        enqueue(request, requestCode, httpRequest);
    }

    /**
     * 文件上传：a java.io.File value becomes a file part, other values become form fields.
     */
    public void doFilePost(String url, int requestCode, Map<String, Object> headers, Map<String, Object> params, HttpRequest httpRequest) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // Each file part takes the file's own name as its filename and a generic
                    // binary type, whatever the file really contains.
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        // Upload requests carry no tag, unlike those built by the other methods.
        Request request = newRequest(url, headers, null).post(builder.build()).build();
        enqueue(request, requestCode, httpRequest);
    }

    private Request.Builder newRequest(String url, Map<String, Object> headers, String requestTag) {
        Request.Builder builder = new Request.Builder().url(url).tag(requestTag);
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder;
    }

    private void enqueue(Request request, final int requestCode, final HttpRequest httpRequest) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message may be null, so requestFailed can receive a null message.
                postFailed(requestCode, e.getMessage(), httpRequest);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The reason phrase of the status line, read before the response is closed so
                // either callback can receive it.
                final String message = response.message();
                // isSuccessful covers codes 200 to 299; a 404, for example, goes to requestFailed
                // with its reason phrase.
                if (!response.isSuccessful()) {
                    response.close();
                    postFailed(requestCode, message, httpRequest);
                    return;
                }
                final String body;
                try {
                    // The body is read here on OkHttp's thread, because string() may still be
                    // reading from the network.
                    body = response.body().string();
                } catch (IOException e) {
                    postFailed(requestCode, e.getMessage(), httpRequest);
                    return;
                } finally {
                    // Runs on both the success and the read-error path, so the response is always
                    // closed before any callback is posted.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpRequest.requestSuccess(body, requestCode, message);
                    }
                });
            }
        });
    }

    /**
     * Shared by all three failure paths, so each failure also reaches the caller on the main
     * thread.
     */
    private void postFailed(final int requestCode, final String message, final HttpRequest httpRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                httpRequest.requestFailed(requestCode, message);
            }
        });
    }

    public interface HttpRequest {
        void requestSuccess(String response, int requestCode, String message);

        void requestFailed(int requestCode, String message);
    }
}
