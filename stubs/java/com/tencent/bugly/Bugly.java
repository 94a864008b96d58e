// Stand-in for Tencent Bugly (a crash-report service): it keeps and sends nothing, so no run reports off the machine.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public final class Bugly {

    private Bugly() {
    }

    /**
     * Only logs here; Bugly's init installs a crash handler that uploads reports.
     */
    public static void init(Context context, String appId, boolean isDebug) {
        if (isDebug) {
            Log.d("Bugly", "crash reports are not collected for " + appId);
        }
    }
}
