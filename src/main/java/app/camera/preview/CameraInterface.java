package app.camera.preview;

/** 相机接口 */
public interface CameraInterface {}
