/*
 * Only status_code and message are read; Gson ignores any other keys the reply carries.
 */
package io.telletra.wallet.bean;

/**
 * Reply of the account and OTC calls that answer no data.
 */
public class SgltBean {

    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
