/*
 * Rewrites only the scheme, host and port of each outgoing request; the path, query, method, body
 * and other headers stay as they were.
 */
package io.telletra.wallet.okhttp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the system property "wallet.server" is set (for example http://127.0.0.1:8080), sends every
 * request to that server instead, path and query kept, with the original host in the
 * X-Forwarded-Host header. When it is unset, requests go out unchanged.
 */
public class ServerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The property is read on every request, so setting or clearing it takes effect on the
        // next call.
        String server = System.getProperty("wallet.server");
        if (server == null) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
        // url, and that exception then fails the request.
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(url)
                .header("X-Forwarded-Host", request.url().host())
                .build());
    }
}
