/*
 * Two no-argument callbacks, one for each numbered step.
 */
package io.telletra.wallet.interfaces;

public interface OnRxTwoStep {
    void onNextOne();

    void onNextTwo();
}
