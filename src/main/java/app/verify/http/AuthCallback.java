package app.verify.http;

/** 认证结果回调 */
public interface AuthCallback {}
