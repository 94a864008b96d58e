package app.camera.preview;

/** 接收预览帧的对象 */
public interface FaceTarget {}
