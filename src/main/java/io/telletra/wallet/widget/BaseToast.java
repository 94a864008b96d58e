/*
 * Shows short toasts through the application context held by AppUtils, so callers need no Context
 * of their own, but AppUtils.init must have run first.
 */
package io.telletra.wallet.widget;

import android.view.Gravity;
import android.widget.Toast;

import io.telletra.wallet.utils.AppUtils;

/**
 * Short toasts on the application context, so they can be shown from any screen or callback.
 */
public class BaseToast {

    public static void showToast(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown in the middle of the screen.
     */
    public static void showToastCENTER(String msg) {
        Toast toast = Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly at the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
