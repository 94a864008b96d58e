/*
 * Plain mutable holder: the setters store code, body and url without checks, so body may be null
 * or empty.
 */
package io.telletra.wallet.okhttp;

/**
 * Reply of a blocking request started by HttpRequestManager: status code, body text and url.
 */
public class HttpResult {

    private int code;
    private String body;
    private String url;

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
