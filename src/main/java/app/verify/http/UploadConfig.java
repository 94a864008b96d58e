/*
 * Mutable holder for STS credential strings and the OSS endpoint, bucket and object key.
 */
package app.verify.http;

/** 上传配置对象，包含STS临时凭证与OSS目标信息 */
public class UploadConfig {
  public String accessKey;
  public String accessKeySecret;
  public String securityToken;
  public String endpoint;
  public String bucketName;
  public String objectKey;
}
