/*
 * Scan callback: success gets a type and a ZXing Result, and failure gets a type and a message.
 */
package io.telletra.wallet.interfaces;

import com.google.zxing.Result;

public interface OnRxScanerListener {

    void onSuccess(String type, Result result);

    void onFail(String type, String message);

}
