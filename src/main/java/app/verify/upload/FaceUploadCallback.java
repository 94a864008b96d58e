/*
 * Relays OSS upload outcomes to a ToygerActivity. On success it logs the saved file name and
 * passes it to ToygerActivity.a. On failure it logs requestId, code and message, then calls
 * ToygerActivity.e with the fixed code "Z1026".
 */
package app.verify.upload;

import com.aliyun.aliyunface.ui.ToygerActivity;

import app.camera.log.AppLogger;
import app.camera.log.LogLevel;
import app.verify.http.UploadCallback;

/** 上传回调 */
public class FaceUploadCallback implements UploadCallback {
  public final ToygerActivity activity;

  public void onUploadSuccess(String requestId, String savedFileName) {
    AppLogger.logger.log(LogLevel.LOG_INFO,"uploadFaceImage",
            "status", "upload face image success","fileName", savedFileName);
    ToygerActivity.a(activity, savedFileName);
  }

  /**
   * OssUploadTask supplies an empty requestId and code -2 when the failure carries no service
   * exception.
   */
  public void onUploadFailed(String requestId, int errCode, String errMessage) {
    AppLogger.logger.log(LogLevel.LOG_ERROR,"uploadFaceImage",
            "status", "upload face image fail","errMsg", "upload Picture Fail, requestId="
                    + requestId + " code=" + errCode
                    + " errMsg=" + errMessage);
    ToygerActivity.e(activity, "Z1026");
  }

  public FaceUploadCallback(ToygerActivity activity) {
    this.activity = activity;
  }
}
