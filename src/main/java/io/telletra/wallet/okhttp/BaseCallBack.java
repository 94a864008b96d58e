/*
 * Subclasses receive the parsed bean in onResponse and must implement myError, which gets every
 * failure the library reports through onError.
 */
package io.telletra.wallet.okhttp;

import android.content.Context;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of every MovieUtils request: a 2xx reply body is parsed with Gson into the given bean
 * class and handed to onResponse on the main thread; a failed call, a non-2xx reply, or a body
 * that is empty or not that bean's JSON goes to myError instead.
 */
public abstract class BaseCallBack<T> extends Callback<T> {

    /**
     * Gson needs clazz to know which bean to build, because T is erased at runtime and cannot be
     * read from the type parameter.
     */
    private final Class<T> clazz;

    public BaseCallBack(Class<T> clazz, Context context) {
        this.clazz = clazz;
    }

    /**
     * Used by the calls to the check-in and mining server (all pass false); the flag changes
     * nothing in how the reply is handled.
     */
    public BaseCallBack(Class<T> clazz, Context context, boolean flag) {
        this(clazz, context);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body as one string, which OkHttp allows only once per response. Gson
        // returns null for an empty body and throws on malformed JSON.
        T bean = new Gson().fromJson(response.body().string(), clazz);
        if (bean == null) {
            // Putting the url in the message lets myError tell which call came back empty.
            throw new IOException("empty reply from " + response.request().url());
        }
        return bean;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        myError(call, e, id);
    }

    public abstract void myError(Call call, Exception e, int id);
}
