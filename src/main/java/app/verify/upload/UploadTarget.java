package app.verify.upload;

/** 标记接口 */
public interface UploadTarget {}
