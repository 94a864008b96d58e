/*
 * Enum singleton that owns one OkHttpClient and one cached thread pool, both created once when
 * INSTANCE is first used. createCall turns a Request into a Call on that client. The two
 * startHttpRequest overloads then run the Call either blocking on a pool thread, reporting through
 * HttpStateCallback, or enqueued on OkHttp's dispatcher with a plain Callback. A Call can be
 * executed only once, so both overloads skip Calls that have already run.
 */
package io.telletra.wallet.okhttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * [Description]
 * HTTP请求单例管理类
 *
 */
public enum HttpRequestManager {
    INSTANCE;

    //单例okhttp请求客户端
    private OkHttpClient mOkHttpClient;
    //异步请求线程池
    private ExecutorService mExecutorService;

    //请求连接超时
    private static final int DEFAULT_TIMEOUT = 50;
    HttpRequestManager() {
        // A cached pool adds a thread for each concurrent blocking request and reuses threads that
        // have gone idle.
        mExecutorService = Executors.newCachedThreadPool();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A connection may take up to 50 seconds, and each read may wait up to 30 seconds.
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        // Every Call created from this client passes through ServerInterceptor.
        builder.addInterceptor(new ServerInterceptor());
        mOkHttpClient = builder.build();
    }

    /**
     * 创建单个请求
     * @param request
     * @return
     */
    public Call createCall(final Request request) {
        if (request == null) {
            return null;
        }

        return mOkHttpClient.newCall(request);
    }

    /**
     * 开启同步阻塞请求
     * @param call
     * @param httpStateCallback
     */
    public void startHttpRequest(final Call call, final HttpStateCallback httpStateCallback) {
        if (call == null || httpStateCallback == null) {
            return;
        }

        // Both callbacks run on this pool thread, so code that touches the UI must switch threads
        // itself.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A call that was already executed is skipped without invoking either
                    // callback.
                    if (!call.isExecuted()) {
                        Response response = call.execute();

                        HttpResult httpResult = new HttpResult();
                        // Every status code is reported as success, so callers must check getCode
                        // themselves.
                        httpResult.setCode(response.code());
                        httpResult.setBody(response.body().string());
                        httpResult.setUrl(call.request().url().toString());

                        httpStateCallback.onRequestSuccess(httpResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpStateCallback.onRequestError(e);
                }
            }
        });
    }

    /**
     * 开启异步请求
     * @param call
     * @param callback
     */
    public void startHttpRequest(Call call, Callback callback) {
        // If any of these checks fails, the method returns without ever notifying the callback.
        if (call != null && callback != null && !call.isExecuted()) {
            call.enqueue(callback);
        }
    }

    /**
     * 取消请求
     * @param call
     */
    public void cancelHttpRequest(Call call) {
        if (call == null) {
            return;
        }

        // Cancelling an already-cancelled call is skipped here.
        if (!call.isCanceled()) {
            call.cancel();
        }
    }

}
