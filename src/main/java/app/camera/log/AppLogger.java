/*
 * Formats an event name and flat key-value strings into one line and writes it with
 * android.util.Log under the tag AppLogger; onAuthFailure is a static helper that logs through
 * whichever instance it is given.
 */
package app.camera.log;

import android.util.Log;

import java.util.List;

/**
 * Writes SDK events to the Android log as "event key=value ...". One logger for the process,
 * reachable as both instance and logger.
 */
public class AppLogger {
    public static AppLogger logger = new AppLogger();
    public static AppLogger instance = logger;

    public void log(LogLevel level, String event, String... keyValues) {
        StringBuilder sb = new StringBuilder(event);
        // Keys and values alternate, and the i + 1 bound drops an unpaired last key, so ("a", "1",
        // "b") logs "event a=1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        // Only ERROR and INFO have their own priority; any other level, null included, is written
        // as DEBUG.
        int priority = level == LogLevel.LOG_ERROR ? Log.ERROR : level == LogLevel.LOG_INFO ? Log.INFO : Log.DEBUG;
        Log.println(priority, "AppLogger", sb.toString());
    }

    /** The authentication failed: the records waiting on it stay unsent. */
    public static void onAuthFailure(AppLogger appLogger, List pending) {
        // A null pending list is logged as 0 records.
        appLogger.log(LogLevel.LOG_ERROR, "authFailure", "pending", String.valueOf(pending == null ? 0 : pending.size()));
    }
}
