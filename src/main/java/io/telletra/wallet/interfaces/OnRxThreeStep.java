/*
 * Three no-argument callbacks, one for each numbered step.
 */
package io.telletra.wallet.interfaces;

public interface OnRxThreeStep {
    void onNextOne();

    void onNextTwo();

    void onNextThree();
}
