/*
 * Fetches one picture synchronously as a Bitmap through Glide, using the application context held
 * by AppUtils, so AppUtils.init must have run before the first call.
 */
package io.telletra.wallet.tool;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import io.telletra.wallet.utils.AppUtils;

/**
 * 图片加载。
 */
public class ImageTool {

    /**
     * Loads a picture from a web address or a local path through Glide (so it goes through the
     * app's HTTP setup). Blocks: call it off the main thread. Null when it cannot be loaded.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        try {
            return Glide.with(AppUtils.getContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
