// Stand-in for the XUI UI framework's entry point (not served): keeps the application and the debug switch.
package com.xuexiang.xui;

import android.app.Application;
import android.util.Log;

public final class XUI {

    private static Application sContext;
    private static boolean sDebug;

    private XUI() {
    }

    public static void init(Application context) {
        sContext = context;
    }

    /** Turns the framework's debug log on or off. */
    public static void debug(boolean isDebug) {
        sDebug = isDebug;
        if (sDebug) {
            Log.d("XUI", "debug log on for " + (sContext == null ? "no application" : sContext.getPackageName()));
        }
    }
}
