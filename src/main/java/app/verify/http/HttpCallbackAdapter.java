/*
 * Adapts OkHttp's Callback to VerifyCallback. A transport error becomes onFailure with code -1 and
 * the exception message. Any response, whatever its status, becomes onSuccess with its status code
 * and body text, and tag is passed through unchanged.
 */
package app.verify.http;

import com.alipay.zoloz.toyger.ToygerLog;

import java.io.IOException;

import app.strings.TextBuilder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpCallbackAdapter implements Callback {
  public final VerifyCallback callback;
  public final Object tag;

  public HttpCallbackAdapter(VerifyCallback cb, Object tag) {
    this.callback = cb;
    this.tag = tag;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    if (this.callback != null) {
      String message = e.getMessage();
      ToygerLog.e(TextBuilder.startBuilder("http error=> ").append(message).toString());
      this.callback.onFailure(-1, e.getMessage(), this.tag);
    }

  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    if (this.callback != null) {
      ResponseBody body = response.body();
      // string() reads the whole body once; a missing body is passed on as an empty string, and
      // with no callback the body is never read.
      String bodyString = body != null ? body.string() : "";
      ToygerLog.e("http response=> " + bodyString);
      this.callback.onSuccess(response.code(), bodyString, this.tag);
    }

  }
}
