/*
 * Returns the shared external storage root as Environment reports it; no folders are created.
 */
package io.telletra.wallet.tool;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径。
 */
public class FileTool {

    /**
     * The shared storage's root folder.
     */
    public static File getRootPath() {
        return Environment.getExternalStorageDirectory();
    }
}
