/*
 * Holds the application context in a static field for helpers that have no Context of their own.
 * getContext returns null until init has run.
 */
package io.telletra.wallet.utils;

import android.content.Context;

/**
 * Keeps the application context for the static helpers (resources, toasts).
 */
public class AppUtils {

    private static Context context;

    /**
     * Called once from MyApplication.onCreate.
     */
    public static void init(Context context) {
        AppUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
