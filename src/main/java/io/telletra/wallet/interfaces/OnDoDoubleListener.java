/*
 * Callback that receives one double value through doSomething.
 */
package io.telletra.wallet.interfaces;

public interface OnDoDoubleListener {
    void doSomething(double num);
}
