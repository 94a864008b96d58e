/*
 * Renders text as a 600 by 600 pixel QR bitmap through ZXingUtils and sets it on an ImageView.
 */
package io.telletra.wallet.utils;

import android.widget.ImageView;

/**
 * Shows a QR code of a text in an ImageView.
 */
public class QRCode {

    private static final int SIZE = 600;

    public static void createQRCode(String content, ImageView imageView) {
        imageView.setImageBitmap(ZXingUtils.createQRImage(content, SIZE, SIZE));
    }
}
