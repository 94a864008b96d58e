// Stand-in for okhttputils' Callback (no registry serves the library): parseNetworkResponse runs
// on OkHttp's thread, onError and onResponse on the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Called only for a 2xx reply; what it throws goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
