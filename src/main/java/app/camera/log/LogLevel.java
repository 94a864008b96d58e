/*
 * Log severity levels passed to AppLogger.log; their ordinals follow declaration order.
 */
package app.camera.log;

public enum LogLevel {
    LOG_INVALID,
    LOG_DEBUG,
    LOG_INFO,
    LOG_ERROR;
}
