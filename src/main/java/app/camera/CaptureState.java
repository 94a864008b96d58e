package app.camera;

/** 人脸采集状态 */
public enum CaptureState {
    // 正常光线下采集
    FACE_CAPTURING,
    // 暗光下采集
    FACE_CAPTURING_DARK
}
