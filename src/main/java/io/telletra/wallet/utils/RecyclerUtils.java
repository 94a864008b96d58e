/*
 * Reads the display's current width in pixels from the context's resources.
 */
package io.telletra.wallet.utils;

import android.content.Context;

/**
 * 列表尺寸。
 */
public class RecyclerUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
