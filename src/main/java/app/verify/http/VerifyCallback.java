/*
 * Result contract that HttpCallbackAdapter drives from OkHttp responses and transport failures.
 */
package app.verify.http;

public interface VerifyCallback {
  void onSuccess(int code, String body, Object ex);

  void onFailure(int code, String msg, Object ex);
}
