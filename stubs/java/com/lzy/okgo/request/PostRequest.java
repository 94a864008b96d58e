// Stand-in for OkGo 3.x's PostRequest: a form POST with headers and a tag, sent through OkGo's
// OkHttp client; the answer reaches the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {

    private final Request.Builder builder = new Request.Builder();
    private final FormBody.Builder form = new FormBody.Builder();

    public PostRequest(String url) {
        builder.url(url);
    }

    public PostRequest<T> tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public PostRequest<T> headers(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        form.add(key, value);
        return this;
    }

    public void execute(final Callback<T> callback) {
        Request request = builder.post(form.build()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OkGo", "request failed: " + call.request().url(), e);
                failed(callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final Response<T> result = new Response<>(callback.convertResponse(response));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Throwable e) {
                    Log.e("OkGo", "request failed: " + call.request().url(), e);
                    failed(callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void failed(final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The error Response here holds only a null body, with no Throwable or raw call.
                // In OkGo 3.x the error Response also carries the exception, so code reading that
                // exception gets nothing from this stub.
                callback.onError(new Response<T>(null));
            }
        });
    }
}
