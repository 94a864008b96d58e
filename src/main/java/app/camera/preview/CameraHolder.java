/*
 * Public fields with no logic of their own; the preview size can also be read through the two
 * getters, and faceTarget is where frames are to be delivered.
 */
package app.camera.preview;

/**
 * The open camera: its preview size and rotation, and the target its frames go to.
 */
public class CameraHolder implements CameraInterface {
    public FaceTarget faceTarget;
    public int previewWidth;
    public int previewHeight;
    /** Degrees (0, 90, 180 or 270) the frames must turn to stand upright. */
    public int cameraRotation;

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }
}
