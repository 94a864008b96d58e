/*
 * Builds OkHttp Calls on the single client owned by HttpRequestManager and starts them.
 * requestPost and requestGet do both steps: they build the Call and then enqueue it. Every factory
 * method returns null for an empty URL or missing input, and the manager ignores a null Call. An
 * empty URL therefore never invokes the callback at all.
 */
package io.telletra.wallet.okhttp;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * [Description]
 * HTTP请求管理类
 */
public class BusinessRequest {

    /**
     * Runs the call blocking on the manager's thread pool and reports an HttpResult through
     * HttpStateCallback for any status code.
     */
    public static void startHttpRequest(Call request, HttpStateCallback callback) {
        HttpRequestManager.INSTANCE.startHttpRequest(request, callback);
    }

    /**
     * Enqueues the call on OkHttp's dispatcher, and the outcome arrives through the Callback's
     * onResponse or onFailure.
     */
    public static void startHttpRequest(Call request, Callback callback) {
        HttpRequestManager.INSTANCE.startHttpRequest(request, callback);
    }
    /**
     * Uses the variant that also adds a JSON Content-Type header, not createPostRequestCall.
     */
    public static void requestPost(String url, RequestBody requestBody, Callback callback) {
        Call call = createPostRequestCall2(url, requestBody);
        startHttpRequest(call, callback);
    }

    public static void requestGet(String url, Callback callback) {
        Call call = createGetRequestCall(url);
        startHttpRequest(call, callback);
    }

    /**
     * Builds a JSON POST from RequestParams by copying its header map, adding the content type and
     * posting its data as the body; null params give a null Call.
     */
    public static Call createPostRequestCall(RequestParams requestParams) {
        if (requestParams == null) {
            return null;
        }

        //header
        Headers.Builder headerbuilder = new Headers.Builder();
        HashMap<String, String> header = requestParams.getHeader();
        if (header != null) {
            Set<Map.Entry<String, String>> set = header.entrySet();
            for (Map.Entry<String, String> entry : set) {
                headerbuilder.add(entry.getKey(), entry.getValue());
            }
        }
        // Headers.Builder.add appends rather than replaces, so a Content-Type already in the
        // params map ends up as a second Content-Type header.
        headerbuilder.add("Content-Type", "application/json;charset=utf-8");

        //body
        String content = (requestParams.getData() != null) ? requestParams.getData() : "";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content);

        //request
        Request request = new Request.Builder()
                .headers(headerbuilder.build())
                .url(requestParams.getUrl())
                .post(body)
                .build();

        return HttpRequestManager.INSTANCE.createCall(request);

    }

    /**
     * Adds no headers of its own, so the content type comes only from the given RequestBody's
     * media type.
     */
    public static Call createPostRequestCall(String url, RequestBody requestBody) {
        if (TextUtils.isEmpty(url) || requestBody == null) {
            return null;
        }

        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .build();

        return HttpRequestManager.INSTANCE.createCall(request);
    }


    /**
     * Identical to the two-argument createPostRequestCall except for the extra JSON Content-Type
     * header.
     */
    public static Call createPostRequestCall2(String url, RequestBody requestBody) {
        if (TextUtils.isEmpty(url) || requestBody == null) {
            return null;
        }

        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .build();

        return HttpRequestManager.INSTANCE.createCall(request);
    }

    public static Call createGetRequestCall(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The Content-Type header is sent even though a GET carries no body.
        Request request = new Request.Builder().url(url)
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .get()
                .build();

        return HttpRequestManager.INSTANCE.createCall(request);
    }

    /**
     * Builds exactly the same request as createGetRequestCall.
     */
    public static Call createNoAuthGetRequestCall(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Request request = new Request.Builder().url(url)
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .get()
                .build();

        return HttpRequestManager.INSTANCE.createCall(request);
    }
}
