/*
 * Runs the face SDK's upload, verify and camera pieces against the local server and Robolectric's
 * camera, printing each step and asserting the key outcomes. Every reply heard, whether through
 * the Listener or the auth flow callback, releases one permit on the shared semaphore. send blocks
 * until it can take that permit, so each send must produce exactly one reply before the next send
 * starts. The camera half wires a CameraHolder, a FaceSession and an overridden face service
 * together, then counts the frames the service receives.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.face.ToygerFaceService;
import com.aliyun.aliyunface.ui.ToygerActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.camera.CaptureState;
import app.camera.FaceSession;
import app.camera.log.AuthFlowCallback;
import app.camera.preview.CameraHolder;
import app.camera.preview.PreviewFrameHandler;
import app.camera.preview.size.PreviewSizeChooser;
import app.verify.http.AuthSuccessCallback;
import app.verify.http.HttpCallbackAdapter;
import app.verify.http.OssUploadTask;
import app.verify.http.VerifyCallback;
import app.verify.http.VerifyListener;
import app.verify.http.VerifyResultCallback;
import app.verify.upload.FaceUploadCallback;
import localserver.LocalServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host of the face SDK's pieces (run on its own, not with the tests): with the local server in
 * this process, it uploads a face image through OssUploadTask, has the server check it through
 * HttpCallbackAdapter and VerifyResultCallback (and AuthSuccessCallback), feeds a camera frame to the
 * face service through PreviewFrameHandler at the size PreviewSizeChooser picks, and prints each step.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSdkExample {

    private final Semaphore replies = new Semaphore(0);
    private final OkHttpClient client = new OkHttpClient();

    /** The SDK's screen hears the verify replies. */
    private class Listener implements VerifyListener, ToygerActivity.e {
        /**
         * Each of the three a methods prints which kind of reply arrived and releases a permit, so
         * send's wait ends whichever one is called.
         */
        public void a() {
            System.out.println("  listener: passed");
            replies.release();
        }

        public void a(String retCodeSub, String retMessageSub, String body) {
            System.out.println("  listener: failed " + retCodeSub + " (" + retMessageSub + ")");
            replies.release();
        }

        public void a(String code, String message) {
            System.out.println("  listener: no reply " + code + " (" + message + ")");
            replies.release();
        }
    }

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output to stdout, so the SDK's own log lines appear between the
        // printed steps.
        ShadowLog.stream = System.out;
        LocalServer server = LocalServer.start(0);
        ToygerActivity activity = Robolectric.buildActivity(ToygerActivity.class).setup().get();

        System.out.println("=== OssUploadTask: face image to " + server.url());
        // A blank 64x64 bitmap, compressed to JPEG at quality 90, serves as the uploaded face
        // image.
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // run is called directly on this thread. The assertion just below relies on
        // FaceUploadCallback having set the activity's key by the time run returns.
        new OssUploadTask("STS.key", "secret", "token", RuntimeEnvironment.getApplication(), server.url(),
                jpeg.toByteArray(), "face", "certify/0001.jpg", new FaceUploadCallback(activity)).run();
        System.out.println("  ToygerActivity has the face image at " + activity.faceImageKey);
        assertEquals("certify/0001.jpg", activity.faceImageKey);

        System.out.println("=== VerifyResultCallback: the uploaded image, one never uploaded");
        VerifyCallback verify = new VerifyResultCallback(new Listener());
        // The uploaded key is expected to pass and the never-uploaded key to fail, and both
        // replies go to the same listener.
        send(server.url(), "certify/0001.jpg", verify);
        send(server.url(), "certify/0002.jpg", verify);
        System.out.println("=== AuthSuccessCallback");
        send(server.url(), "certify/0001.jpg", new AuthSuccessCallback(new AuthFlowCallback() {
            public void onAuthPassed() {
                System.out.println("  auth flow: passed");
                replies.release();
            }
        }, new ArrayList<>()));
        // After the server stops, the last send gets a failure instead of a server reply, and the
        // listener's release still ends its wait.
        server.stop();
        System.out.println("=== VerifyResultCallback: server stopped");
        send(server.url(), "certify/0001.jpg", verify);

        System.out.println("=== PreviewSizeChooser, PreviewFrameHandler");
        Camera camera = Camera.open();
        // Picks one of the shadow camera's supported preview sizes for a 600x400 request.
        Camera.Size size = PreviewSizeChooser.getInstance().chooseSize(camera.getParameters().getSupportedPreviewSizes(), 600, 400);
        System.out.println("  preview size for 600x400: " + size.width + "x" + size.height);
        CameraHolder holder = new CameraHolder();
        holder.previewWidth = size.width;
        holder.previewHeight = size.height;
        holder.cameraRotation = 90;
        FaceSession session = new FaceSession();
        session.camera = holder;
        List<TGFrame> received = new ArrayList<>();
        // Overridden only to record the frames it is handed before passing them on.
        session.faceService = new ToygerFaceService() {
            public boolean processImage(List<TGFrame> frames, TGFrame depthFrame) {
                received.addAll(frames);
                return super.processImage(frames, depthFrame);
            }
        };
        holder.faceTarget = session;
        camera.setPreviewCallback(new PreviewFrameHandler(holder));
        // An NV21-sized buffer of width*height*3/2 bytes; for example, 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The same frame goes out three times: under the session's initial state, under
        // FACE_CAPTURING and under null. The final assertion requires the face service to have
        // received exactly one frame.
        shadowOf(camera).invokePreviewCallback(frame);
        session.state = CaptureState.FACE_CAPTURING;
        shadowOf(camera).invokePreviewCallback(frame);
        session.state = null;
        shadowOf(camera).invokePreviewCallback(frame);
        for (TGFrame f : received) {
            System.out.println("  face service got a frame " + f.width + "x" + f.height + ", rotation " + f.rotation + ", type " + f.frameType);
        }
        assertEquals(1, received.size());
    }

    /** Asks the server to check the face image at face/key; the callback hears the reply through HttpCallbackAdapter. */
    private void send(String server, String key, VerifyCallback callback) throws InterruptedException {
        Request request = new Request.Builder().url(server + "/face/verify")
                .post(new FormBody.Builder().add("bucket", "face").add("key", key).build()).build();
        // enqueue returns at once and the reply arrives on OkHttp's threads, so the semaphore is
        // what makes send wait. If no permit comes within 10 s, the run fails.
        client.newCall(request).enqueue(new HttpCallbackAdapter(callback, key));
        assertTrue(replies.tryAcquire(10, TimeUnit.SECONDS));
    }
}
