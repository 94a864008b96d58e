// Stand-in for OkGo 3.x's Callback: turns the HTTP answer into T, then hears the result.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {

    /** Runs on OkHttp's thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Runs on the main thread after a 2xx answer. */
    public abstract void onSuccess(Response<T> response);

    /** Runs on the main thread when the request fails or the answer is not 2xx. */
    public void onError(Response<T> response) {
    }
}
