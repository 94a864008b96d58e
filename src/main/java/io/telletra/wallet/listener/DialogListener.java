/*
 * Declares one callback, iscancle, which passes an int to its implementer.
 */
package io.telletra.wallet.listener;

public interface DialogListener {
    void iscancle(int num);
}
