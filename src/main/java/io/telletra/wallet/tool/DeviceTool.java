/*
 * Android helpers that read device and app facts, open the dialer and turn a window into a bitmap.
 * captureWithoutStatusBar builds on loadBitmapFromViewBySystem: it draws the whole decor view,
 * then crops off the rows above the visible display frame. Every method works on the Context or
 * Activity it is given and keeps no state of its own.
 */
package io.telletra.wallet.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

/**
 * 设备信息、拨号和截图。
 */
public class DeviceTool {

    /**
     * The phone's IMEI. Where the system does not give it (no READ_PHONE_STATE, or API 29 and
     * later, where apps may not read it), the device's ANDROID_ID stands for it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null result falls through to the ANDROID_ID lookup as well, so the denied case and
            // the null case end in the same fallback.
            String imei = tm.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            // not readable here: fall back below
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Opens the dialer with the number filled in (the user places the call).
     */
    public static void dial(Context context, String phoneNumber) {
        // ACTION_DIAL only shows the number in the dialer, so starting it needs no call
        // permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package cannot be found, so callers get "" instead of
            // an exception.
            return "";
        }
    }

    /**
     * Draws the view, as laid out on screen, into a new bitmap.
     */
    public static Bitmap loadBitmapFromViewBySystem(View view) {
        // Uses the view's current size, so the view must already be laid out. A width or height of
        // 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Screenshot of the page without the status bar strip at the top.
     */
    public static Bitmap captureWithoutStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = loadBitmapFromViewBySystem(decorView);
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // The top edge of the visible frame is the first row below the status bar. If it is 72 on
        // a 1080×2400 window, the crop keeps rows 72 to 2399 at full width.
        int statusBarHeight = frame.top;
        return Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);
    }
}
