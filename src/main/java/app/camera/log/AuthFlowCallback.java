/*
 * Abstract base that gives each step waiting on authentication the shared logger and the
 * onAuthPassed hook to implement.
 */
package app.camera.log;

import app.verify.http.AuthCallback;

/**
 * A step of the verification that waits for authentication; AuthSuccessCallback reports to it.
 */
public abstract class AuthFlowCallback implements AuthCallback {
    public AppLogger appLogger = AppLogger.logger;

    public abstract void onAuthPassed();
}
