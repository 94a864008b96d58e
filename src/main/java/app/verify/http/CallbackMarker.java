package app.verify.http;

/** 标记接口 */
public interface CallbackMarker {}
