/*
 * Holds only a success flag and a message, with getters and no setters.
 */
package io.telletra.wallet.bean;

/**
 * Reply of the check-in and mining server's bind, check-in and order-confirming calls.
 */
public class BindBean {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
