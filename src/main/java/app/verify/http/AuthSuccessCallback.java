/*
 * Turns an HTTP result into an auth outcome. A 2xx reply calls the listener's onAuthPassed. Any
 * other status, or a transport failure, hands the listener's appLogger and pendingList to
 * AppLogger.onAuthFailure.
 */
package app.verify.http;

import app.camera.log.AppLogger;
import app.camera.log.AuthFlowCallback;

import java.util.List;

/** 认证成功/失败回调 */
public final class AuthSuccessCallback implements VerifyCallback {
  public final AuthCallback listener;
  public final List pendingList;

  public AuthSuccessCallback(AuthCallback l, List pending) {
    this.listener = l;
    this.pendingList = pending;
  }

  /**
   * Only a 2xx status counts as passed; any other status is handled as a failure.
   */
  @Override
  public final void onSuccess(int code, String body, Object ex) {
    if (code < 200 || code >= 300) {
      onFailure(code, body, ex);
      return;
    }
    // The listener must be an AuthFlowCallback or the cast throws; a null listener makes both
    // outcomes do nothing.
    if (this.listener != null) {
      ((AuthFlowCallback) this.listener).onAuthPassed();
    }

  }

  @Override
  public final void onFailure(int code, String msg, Object ex) {
    if (this.listener != null) {
      AppLogger.onAuthFailure(((AuthFlowCallback) this.listener).appLogger, this.pendingList);
    }

  }
}
