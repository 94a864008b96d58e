/*
 * Static helpers that share two fields. One is the application context set by init, which
 * saveBitmapb needs first; the other is a single click timestamp that isFastClick shares across
 * every caller.
 */
package io.telletra.wallet.tool;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.TextView;

/**
 * 通用工具：保存图片到相册、倒计时按钮、防重复点击。
 */
public class BaseTool {

    /**
     * Stays null until init runs, so a call to saveBitmapb before that throws
     * NullPointerException.
     */
    private static Context context;
    /**
     * One timestamp serves the whole app, so a click on one button can make a click on another
     * button count as fast.
     */
    private static long lastClickTime;

    /**
     * Called once from MyApplication.onCreate.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /**
     * Saves the bitmap as a new picture in the device's gallery (the Pictures collection).
     * Returns false when it could not be stored.
     */
    public static boolean saveBitmapb(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // The same text serves as both title and description, so two saves in the same millisecond
        // get the same title.
        String title = "wallet_" + System.currentTimeMillis();
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title) != null;
    }

    /**
     * Disables the view and shows the seconds left ("59S"), every interval ms, for waitTime ms;
     * then shows hint and enables it again.
     */
    public static void countDown(final TextView textView, long waitTime, long interval, final String hint) {
        textView.setEnabled(false);
        // CountDownTimer delivers its ticks through the calling thread's Looper, so call this on
        // the main thread, where views may be touched.
        new CountDownTimer(waitTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 59999 ms left shows as 59S.
                textView.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                textView.setText(hint);
                textView.setEnabled(true);
            }
        }.start();
    }

    /**
     * True when the previous accepted click was less than millisecond ms ago; such a click is
     * not remembered, so the wait counts from the last accepted one. The first click is never
     * fast (lastClickTime 0: none yet).
     */
    public static boolean isFastClick(int millisecond) {
        long now = SystemClock.elapsedRealtime();
        // Example with 1000: a click accepted at 5000 ms is stored; a click at 5600 counts as fast
        // and is not stored; a click at 6100 is 1100 ms after the last accepted one, so it is
        // accepted.
        if (lastClickTime != 0 && now - lastClickTime < millisecond) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
