/*
 * Declares one callback, iscancle, which hands a Boolean to its implementer.
 */
package io.telletra.wallet.listener;

public interface CancleListener {
    public void iscancle(Boolean iscancle);
}
