/*
 * Two no-argument hooks, onRequestBefore and onRequestLater, named for a permission request.
 */
package io.telletra.wallet.interfaces;

public interface OnRequestPermissionsListener {
    void onRequestBefore();

    void onRequestLater();
}
