package app.verify.http;

/** 上传结果回调 */
public interface UploadCallback {}
