/*
 * Callback that receives one int value through doSomething.
 */
package io.telletra.wallet.interfaces;

public interface OnDoIntListener {
    void doSomething(int num);
}
