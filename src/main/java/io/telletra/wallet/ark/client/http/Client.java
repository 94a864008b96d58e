/*
 * Wraps one OkHttpClient, built with the same timeout for connect, read and write and a
 * ServerInterceptor on every call. get turns a parameter map into a query string, and
 * postWithHeaders sends a JSON body with the given headers. Both hand the built Request to
 * execute, which runs it on the calling thread and parses the whole body with Gson into a
 * LinkedTreeMap.
 */
package io.telletra.wallet.ark.client.http;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.telletra.wallet.okhttp.ServerInterceptor;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking JSON calls to the node API. The reply body is parsed whatever the HTTP status, since the
 * node answers errors with a JSON body (statusCode, error, message) that the callers read.
 */
public class Client {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String baseUrl;
    private final OkHttpClient okHttpClient;

    /**
     * timeout is in seconds.
     */
    public Client(String baseUrl, int timeout) {
        this.baseUrl = baseUrl;
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .build();
    }

    /**
     * GET baseUrl + path, with params as the query.
     */
    public LinkedTreeMap<String, Object> get(String path, Map params) throws IOException {
        // HttpUrl.get throws IllegalArgumentException when baseUrl + path is not a valid http or
        // https URL; addQueryParameter encodes each name and value, and String.valueOf turns a
        // null value into the text "null".
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        for (Object name : params.keySet()) {
            url.addQueryParameter(String.valueOf(name), String.valueOf(params.get(name)));
        }
        return execute(new Request.Builder().url(url.build()).build());
    }

    /**
     * POST the JSON text to baseUrl + path with the given headers.
     */
    public LinkedTreeMap<String, Object> postWithHeaders(String path, String json, Map headers) throws IOException {
        // The body's media type carries charset utf-8; header() replaces any earlier value under
        // the same name.
        Request.Builder request = new Request.Builder().url(baseUrl + path).post(RequestBody.create(JSON, json));
        for (Object name : headers.keySet()) {
            request.header(String.valueOf(name), String.valueOf(headers.get(name)));
        }
        return execute(request.build());
    }

    private LinkedTreeMap<String, Object> execute(Request request) throws IOException {
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Parsing into a raw map keeps every JSON number as a Double, so callers must convert
            // before using one as a long; the try block closes the response once the body has been
            // read.
            return new Gson().fromJson(response.body().string(), LinkedTreeMap.class);
        }
    }
}
