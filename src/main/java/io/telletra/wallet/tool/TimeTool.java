/*
 * Gives the current wall-clock time in milliseconds since the Unix epoch.
 */
package io.telletra.wallet.tool;

/**
 * 时间。
 */
public class TimeTool {

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }
}
