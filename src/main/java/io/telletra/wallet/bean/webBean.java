/*
 * Only getters exist, so the three values are set by deserializing, with the private field names
 * as keys; missing keys stay null.
 */
package io.telletra.wallet.bean;

/**
 * Result of the slide captcha page, handed over by its JavaScript.
 */
public class webBean {

    private String nc_token;
    private String sig;
    private String sessionid;

    public String getNc_token() {
        return nc_token;
    }

    public String getSig() {
        return sig;
    }

    public String getSessionid() {
        return sessionid;
    }
}
