/*
 * Callback that receives one String, named jsonString, through doSomething.
 */
package io.telletra.wallet.interfaces;

public interface OnDoStringListener {
    void doSomething(String jsonString);
}
