/*
 * Read-only view of three values. No field has an initializer, so each stays null until filled,
 * and header must be null-checked before its entries are added.
 */
package io.telletra.wallet.okhttp;

import java.util.HashMap;

/**
 * Url, extra headers and JSON body text of a POST built by BusinessRequest.createPostRequestCall.
 */
public class RequestParams {

    private String url;
    private HashMap<String, String> header;
    private String data;

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getData() {
        return data;
    }
}
