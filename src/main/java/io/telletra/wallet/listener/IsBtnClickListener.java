/*
 * Declares one callback, Determine, which passes a Boolean to its implementer.
 */
package io.telletra.wallet.listener;

public interface IsBtnClickListener {
    public void Determine(Boolean isOk);
}
