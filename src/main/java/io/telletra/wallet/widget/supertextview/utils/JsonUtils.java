/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package io.telletra.wallet.widget.supertextview.utils;

import com.google.gson.Gson;

/**
 * Object to JSON (Gson).
 */
public class JsonUtils {

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
