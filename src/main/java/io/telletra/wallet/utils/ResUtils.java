/*
 * Looks up strings, drawables and colors by resource id through the application context held by
 * AppUtils. Callers need no Context of their own, but AppUtils.init must have run first.
 */
package io.telletra.wallet.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 资源读取（应用的 Context，语言由 BaseActivity 设到它上面）。
 */
public class ResUtils {

    public static String getString(int id) {
        return AppUtils.getContext().getResources().getString(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(AppUtils.getContext(), id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(AppUtils.getContext(), id);
    }
}
