/*
 * Starts the gallery picker and turns the returned image Uri into a file path the app can open.
 * openLocalImage launches the pick with request code 5002. The caller's onActivityResult then
 * passes the result's Uri to getImageAbsolutePath.
 */
package io.telletra.wallet.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选图。结果回到调用页面的 onActivityResult：相册 5002，相机 5001。
 */
public class PhotoTool {

    public static final int GET_IMAGE_FROM_PHONE = 5002;

    /**
     * Where a camera shot would be written (request code 5001).
     */
    public static Uri imageUriFromCamera;

    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
    }

    /**
     * A readable file path for a picked image: the path itself for a file uri; for a content uri
     * the image is copied into the cache folder (its own path may not be readable by the app).
     * Null when it cannot be read.
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        // The millisecond stamp keeps picks apart, so each call writes a new file to the cache
        // folder. This class deletes none of them.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        // Both streams close whether the copy succeeds or not. A failed copy returns null and
        // leaves the partly written file in the cache.
        try (InputStream in = context.getContentResolver().openInputStream(imageUri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB blocks until read returns -1. For example, a 20,000-byte image may
            // take reads of 8192, 8192 and 3616 bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
