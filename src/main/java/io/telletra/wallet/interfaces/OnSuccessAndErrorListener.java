/*
 * Callback with one success hook and one error hook, each receiving a message string.
 */
package io.telletra.wallet.interfaces;

public interface OnSuccessAndErrorListener {
    void onSuccess(String msg);

    void onError(String errorMsg);
}
