/*
 * Receives camera preview frames and feeds them to the face service of the attached FaceSession.
 * On the first frame it builds the camera configuration, stores it in the session's config map and
 * configures the face service, then marks the session configured so this runs once. While the
 * session is in a capturing state, it wraps the frame, works out its rotation and passes it to
 * processImage. The session's atomic processing flag claims a single processing slot, so frames
 * that arrive while one is being processed are dropped rather than queued.
 */
package app.camera.preview;

import android.hardware.Camera;

import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.algorithm.ToygerCameraConfig;
import com.alipay.zoloz.toyger.face.ToygerFaceService;
import com.aliyun.aliyunface.config.AndroidClientConfig;
import com.aliyun.aliyunface.config.DeviceSetting;

import app.camera.CaptureState;
import app.camera.FaceSession;
import app.camera.log.AppLogger;
import app.camera.log.LogLevel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

public class PreviewFrameHandler implements Camera.PreviewCallback {
    /**
     * Supplies the current face target and the preview width and height used to describe each
     * frame.
     */
    public final CameraHolder controller;

    public PreviewFrameHandler(CameraHolder controller) {
        this.controller = controller;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame with no data is ignored, with no effect on session state.
        if (data == null) {
            return;
        }

        // Without an attached target the frame is discarded.
        FaceTarget target = controller.faceTarget;
        if (target != null) {
            // ByteBuffer.wrap shares the camera's byte array rather than copying it.
            ByteBuffer buffer = ByteBuffer.wrap(data);
            CameraHolder owner = controller;
            int width = owner.previewWidth;
            int height = owner.previewHeight;
            FaceSession session = (FaceSession) target;
            // The camera configuration is handed to the face service once, on the first frame
            if (!session.cameraConfigured) {
                ToygerCameraConfig cameraConfig = new ToygerCameraConfig();
                CameraInterface sessionCamera = session.camera;
                if (sessionCamera != null) {
                    Map<String, Object> configMap = session.configMap;
                    // The mirror flag is stored as the string "false", not as a Boolean.
                    configMap.put("is_mirror", Boolean.toString(false));
                    ((CameraHolder) session.camera).getPreviewWidth();
                    ((CameraHolder) session.camera).getPreviewHeight();
                    // Clearing roiRect leaves the configuration without a region of interest.
                    cameraConfig.roiRect = null;
                }
                session.configMap.put("camera_config", cameraConfig);
                ToygerFaceService faceService = session.faceService;
                // If the service rejects the configuration, the error is logged and reported to
                // the session as Z1001.
                if (faceService != null && !faceService.config(session.configMap)) {
                    AppLogger.instance.log(LogLevel.LOG_ERROR, "faceServiceConfig", "status", "false");
                    session.sendError("Z1001");
                }
                // Set whatever the configuration result was, so this handler does not retry a
                // failed configuration.
                session.cameraConfigured = true;
            }
            CaptureState state = session.state;
            // getAndSet(true) both tests and claims the slot atomically; if another frame already
            // holds it, this frame is skipped.
            if ((state == CaptureState.FACE_CAPTURING || state == CaptureState.FACE_CAPTURING_DARK)
                    && !session.processing.getAndSet(true)) {
                CameraInterface sessionCamera = session.camera;
                int rotation;
                if (sessionCamera != null) {
                    rotation = ((CameraHolder) sessionCamera).cameraRotation;
                    if (!session.keepsCameraRotation()) {
                        // Converts the camera rotation to the opposite direction, e.g. 90 becomes
                        // 270, and 0 stays 0 because 360 % 360 is 0.
                        rotation = (360 - rotation) % 360;
                    }
                } else {
                    rotation = 0;
                }
                AndroidClientConfig clientConfig = session.getAndroidClientConfig();
                if (clientConfig != null) {
                    DeviceSetting[] deviceSettings = clientConfig.getDeviceSettings();
                    // Only the first device setting is consulted: auto mode recomputes the
                    // rotation from the camera as above, otherwise its fixed algorithm angle
                    // replaces the computed value.
                    if (deviceSettings.length > 0) {
                        DeviceSetting setting = deviceSettings[0];
                        if (setting.isAlgorithmAuto()) {
                            CameraInterface autoCamera = session.camera;
                            if (autoCamera != null) {
                                rotation = ((CameraHolder) autoCamera).cameraRotation;
                                if (!session.keepsCameraRotation()) {
                                    rotation = (360 - rotation) % 360;
                                }
                            }
                        } else {
                            rotation = setting.getAlgorithmAngle();
                        }
                    }
                }
                ArrayList<TGFrame> frames;
                if (buffer != null) {
                    frames = new ArrayList<>();
                    // Frame type is 0 for normal capture and 1 for FACE_CAPTURING_DARK.
                    int frameType = session.state == CaptureState.FACE_CAPTURING ? 0 : 1;
                    frames.add(new TGFrame(buffer, width, height, rotation, 0, frameType));
                } else {
                    frames = null;
                }
                ToygerFaceService faceService = session.faceService;
                if (faceService != null) {
                    faceService.processImage(frames, null);
                }
                // Releases the slot so the next preview frame can be processed.
                session.processing.set(false);
            }
        }
    }
}
