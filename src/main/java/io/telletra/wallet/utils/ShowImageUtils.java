/*
 * Loads a picture address into an ImageView with Glide, which fetches the picture off the main
 * thread and binds the result to the view.
 */
package io.telletra.wallet.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片显示（Glide）。
 */
public class ShowImageUtils {

    public static void showImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the picture, or hides the view (GONE) when there is no address to load.
     */
    public static void showImageViewGone(Context context, ImageView imageView, String url) {
        if (url == null || url.length() == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // Made visible again because a view hidden by an earlier call with no address would
        // otherwise stay GONE.
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(imageView);
    }
}
