/*
 * Carries the state of one face capture in public fields that other code reads and writes
 * directly: the camera it runs on, the face service frames are passed to, a config map and the
 * capture state. processing is an AtomicBoolean, so checking and setting it can be one atomic step
 * across threads. sendError is the one shown path that stops a capture: it logs the code through
 * the shared AppLogger and then clears state.
 */
package app.camera;

import com.alipay.zoloz.toyger.face.ToygerFaceService;
import com.aliyun.aliyunface.config.AndroidClientConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.log.AppLogger;
import app.camera.log.LogLevel;
import app.camera.preview.CameraInterface;
import app.camera.preview.FaceTarget;

/**
 * One face capture: its camera, the face service the frames go to and its state. A null state
 * means no capture is running.
 */
public class FaceSession implements FaceTarget {
    public boolean cameraConfigured;
    public CameraInterface camera;
    public Map<String, Object> configMap = new HashMap<>();
    public ToygerFaceService faceService;
    public CaptureState state;
    /** Set while a frame is with the face service, so frames that come meanwhile are dropped. */
    public AtomicBoolean processing = new AtomicBoolean(false);
    /** True when the camera's rotation is taken as it is; false mirrors it (front camera). */
    public boolean keepCameraRotation;
    public AndroidClientConfig androidClientConfig;

    /** An error ends the capture. */
    public void sendError(String code) {
        AppLogger.logger.log(LogLevel.LOG_ERROR, "faceSessionError", "code", code);
        // state goes to null, not to one of the CaptureState values, because null is what marks no
        // capture running; the error code itself is kept only in the log.
        state = null;
    }

    public boolean keepsCameraRotation() {
        return keepCameraRotation;
    }

    public AndroidClientConfig getAndroidClientConfig() {
        return androidClientConfig;
    }
}
