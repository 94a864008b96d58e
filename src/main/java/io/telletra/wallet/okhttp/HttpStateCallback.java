/*
 * Receives the outcome of blocking requests run by HttpRequestManager: an HttpResult, or the
 * thrown error.
 */
package io.telletra.wallet.okhttp;

/**
 * [Description]
 * HTTP请求监听接口
 * 
 */
public interface HttpStateCallback {
    void onRequestSuccess(HttpResult httpResult);

    void onRequestError(Throwable error);
}
