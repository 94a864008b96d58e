// Stand-in for the face algorithm's log (com.alipay.zoloz.toyger, not served): writes to Android's log.
package com.alipay.zoloz.toyger;

import android.util.Log;

public final class ToygerLog {

    private static final String TAG = "Toyger";

    private ToygerLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
