/*
 * Small independent helpers: copy to and paste from the system clipboard, convert dp to pixels,
 * and format a Unix timestamp.
 */
package io.telletra.wallet.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 剪贴板、尺寸和时间格式。
 */
public class Utils {

    public static void CopyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The clipboard's text, or "" when it holds none.
     */
    public static String paste(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read. coerceToText also turns a URI or intent item into text, so
        // the result is not limited to plain-text clips.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest whole pixel. At density 2.625, 10 dp
        // gives 26.25 + 0.5, which casts to 26. At density 1.5, 1 dp gives 2.0, which casts to 2.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Unix time in seconds (as text) → "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String stampToDate2(String seconds) {
        // Multiplies by 1000 because Date takes milliseconds, so "1600000000" becomes
        // 1600000000000 ms. Text that is not a whole number throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
