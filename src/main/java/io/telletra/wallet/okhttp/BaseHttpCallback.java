/*
 * Adapts OkHttp's Callback so that subclasses get either a non-empty body string with its request
 * URL, or an IOException. Transport failures, any status other than 200, and an empty body all end
 * in onFailure(IOException, Call).
 */
package io.telletra.wallet.okhttp;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * [Description]
 * HTTP返回结果抽象回调
 *
 */
public abstract class BaseHttpCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e, call);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Only exactly 200 counts as success, so 201 or 204 are routed to onFailure as well.
        if (response.code() == 200) {
            // string() reads and consumes the whole body, so the body can't be read again after
            // this line.
            String result = response.body().string();

            Log.i("result",result);

            if (!result.equals("")) {
                onResponse(result, call.request().url().toString());
            } else {
                onFailure(new IOException("Empty response body"), call);
            }
        } else {
            onFailure(new IOException("Unexpected HTTP code " + response.code()), call);
        }
    }

    public abstract void onFailure(IOException e, Call call);

    public abstract void onResponse(String result, String url);
}
