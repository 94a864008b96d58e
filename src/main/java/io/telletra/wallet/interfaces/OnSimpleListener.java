/*
 * A single no-argument callback, the same shape as OnDoListener.
 */
package io.telletra.wallet.interfaces;

public interface OnSimpleListener {
    void doSomething();
}
