package app.verify.http;

/** 脸部验证回调接口 */
public interface VerifyListener {}
