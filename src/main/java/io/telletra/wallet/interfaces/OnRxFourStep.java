/*
 * Four no-argument callbacks, one for each numbered step.
 */
package io.telletra.wallet.interfaces;

public interface OnRxFourStep {
    void onNextOne();

    void onNextTwo();

    void onNextThree();

    void onNextFour();
}
