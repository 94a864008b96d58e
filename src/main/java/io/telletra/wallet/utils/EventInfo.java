/*
 * Carries one int code from the poster to subscribers; the code is set with setCode.
 */
package io.telletra.wallet.utils;

/**
 * EventBus message; code 200 means a wallet was added.
 */
public class EventInfo {

    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
