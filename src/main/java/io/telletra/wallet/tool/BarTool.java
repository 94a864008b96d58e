/*
 * Both helpers change the activity's window flags. FLAG_FULLSCREEN passes the flag as both the
 * value and the mask, so it sets only that bit and leaves the window's other flags as they were.
 */
package io.telletra.wallet.tool;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏设置。
 */
public class BarTool {

    /**
     * Lets the page draw under a translucent status bar. Works before setContentView.
     */
    public static void setTransparentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Hides the status bar (full-screen page such as the splash).
     */
    public static void FLAG_FULLSCREEN(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
