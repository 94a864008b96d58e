// Stand-in for com.mumu.alertdialog's MMAlertDialogUtils (not served): a two-button AlertDialog.
package com.mumu.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class MMAlertDialogUtils {

    private MMAlertDialogUtils() {
    }

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText,
                                  boolean cancelable, DialogInterface.OnClickListener cancelListener,
                                  DialogInterface.OnClickListener sureListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, cancelListener)
                .setPositiveButton(sureText, sureListener)
                .setCancelable(cancelable)
                .show();
    }
}
