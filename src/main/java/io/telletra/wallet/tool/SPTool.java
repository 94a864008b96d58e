/*
 * Reads and writes single values in one private SharedPreferences file, "config", which every
 * caller shares. Each write goes through apply, so reads in this process see it at once while the
 * disk write happens in the background.
 */
package io.telletra.wallet.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（token、语言、用户 id 等），存在一个 SharedPreferences 文件里。
 */
public class SPTool {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        // Going through the application context means every caller, whether activity or service,
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * "" when the key was never written, so callers can call equals on the result.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * -1 when the key was never written (no logged-in user id).
     */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, -1);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // false when the key was never written.
        return sp(context).getBoolean(key, false);
    }

    public static void remove(Context context, String key) {
        // After a key is removed, the getters return their defaults again: "", -1 or false.
        sp(context).edit().remove(key).apply();
    }
}
