/*
 * Callback with no arguments, called through doSomething.
 */
package io.telletra.wallet.interfaces;

public interface OnDoListener {
    void doSomething();
}
