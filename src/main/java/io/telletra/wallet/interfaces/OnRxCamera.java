/*
 * Callback with a no-argument onBefore and two hooks that each receive a File.
 */
package io.telletra.wallet.interfaces;

import java.io.File;

public interface OnRxCamera {

    void onBefore();

    void onSuccessCompress(File file);

    void onSuccessExif(File file);
}
