/*
 * Uploads one image byte array to an OSS bucket with short-lived STS credentials and reports the
 * outcome to a FaceUploadCallback. run() builds a new client from the stored fields, attaches a
 * Content-MD5 of the bytes, starts an asynchronous put and then blocks until it finishes. A
 * non-null callback must be a FaceUploadCallback, because both outcomes cast it.
 */
package app.verify.http;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.camera.log.AppLogger;
import app.camera.log.LogLevel;
import app.verify.upload.FaceUploadCallback;

/** OSS上传任务 */
public final class OssUploadTask implements Runnable {
  public final String accessKey;
  public final String accessKeySecret;
  public final String securityToken;
  public final Context context;
  public final String endpoint;
  public final byte[] imageData;
  public final String bucketName;
  public final String objectKey;
  public final UploadCallback callback;

  @Override
  public void run() {
    // Credentials come from the three constructor strings, and a fresh client is built on every
    // run, so nothing is reused between uploads.
    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(this.accessKey, this.accessKeySecret, this.securityToken);
    ClientConfiguration conf = new ClientConfiguration();
    // Connection and socket timeouts are 15 000 ms each, with at most 5 concurrent requests and up
    // to 3 retries after an error.
    conf.setConnectionTimeout(15000);
    conf.setSocketTimeout(15000);
    conf.setMaxConcurrentRequest(5);
    conf.setMaxErrorRetry(3);
    OSSClient ossClient = new OSSClient(this.context, this.endpoint, credentialProvider, conf);
    ObjectMetadata metadata = new ObjectMetadata();
    // Content-MD5 carries the Base64 MD5 digest of the exact bytes sent, letting the server reject
    // a body that arrived altered.
    metadata.setContentMD5(BinaryUtil.toBase64String(BinaryUtil.calculateMd5(this.imageData)));
    PutObjectRequest put = new PutObjectRequest(this.bucketName, this.objectKey, this.imageData, metadata);
    OSSAsyncTask task = ossClient.asyncPutObject(put, new OSSCompletedCallback() {
      @Override
      public final void onSuccess(OSSRequest request, OSSResult result) {
        PutObjectRequest req = (PutObjectRequest) request;
        PutObjectResult res = (PutObjectResult) result;
        // Success is logged even when no callback is set; the returned requestId and the
        // objectKey, used as the file name, go to onUploadSuccess.
        AppLogger.logger.log(LogLevel.LOG_DEBUG,"uploadFaceImage", new String[]{"status", "success", "requestId", res.getRequestId()});
        if (OssUploadTask.this.callback != null) {
          ((FaceUploadCallback) OssUploadTask.this.callback).onUploadSuccess(res.getRequestId(), OssUploadTask.this.objectKey);
        }

      }

      @Override
      public final void onFailure(OSSRequest request, ClientException clientEx, ServiceException serviceEx) {
        PutObjectRequest req = (PutObjectRequest) request;
        if (OssUploadTask.this.callback != null) {
          // Defaults cover a missing exception: "*" for each message, an empty requestId, and code
          // -2 when there is no service error. E.g. a client-side failure alone reports code -2
          // and "<client text>|*".
          String clientErrMsg = "*";
          if (clientEx != null) {
            clientErrMsg = clientEx.toString();
          }

          String serviceErrMsg = "*";
          String requestId = "";
          int code = -2;
          if (serviceEx != null) {
            serviceErrMsg = serviceEx.toString();
            requestId = serviceEx.getRequestId();
            code = serviceEx.getStatusCode();
          }

          // Unlike success, failure is logged only when a callback is set; the two messages are
          // joined with "|" for onUploadFailed.
          AppLogger.logger.log(LogLevel.LOG_ERROR,"uploadFaceImage",
                  new String[]{"status", "false", "clientErrMsg", clientErrMsg, "serviceErrMsg", serviceErrMsg});
          UploadCallback uploadCallback = OssUploadTask.this.callback;
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append(clientErrMsg);
          stringBuilder.append("|");
          stringBuilder.append(serviceErrMsg);
          ((FaceUploadCallback) uploadCallback).onUploadFailed(requestId, code, stringBuilder.toString());
        }

      }
    });
    // Blocks until the async put completes, so run() acts as a synchronous upload for whatever
    // thread executes it.
    task.waitUntilFinished();
  }

  public OssUploadTask(String accessKey,
                       String accessKeySecret,
                       String securityToken,
                       Context context,
                       String endpoint,
                       byte[] imageData,
                       String bucketName,
                       String objectKey,
                       UploadCallback callback) {
    this.accessKey = accessKey;
    this.accessKeySecret = accessKeySecret;
    this.securityToken = securityToken;
    this.context = context;
    this.endpoint = endpoint;
    this.imageData = imageData;
    this.bucketName = bucketName;
    this.objectKey = objectKey;
    this.callback = callback;
  }
}
