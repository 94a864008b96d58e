/*
 * Feeds fixed replies straight to the verify and auth callbacks, and fixed size lists to
 * PreviewSizeChooser. It checks the exact sequence of listener calls recorded in calls, and the
 * size that is picked.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;

import com.aliyun.aliyunface.ui.ToygerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.camera.log.AuthFlowCallback;
import app.camera.preview.size.PreviewSizeChooser;
import app.verify.http.AuthSuccessCallback;
import app.verify.http.VerifyListener;
import app.verify.http.VerifyResultCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the face SDK's pieces rest on: how a verify or auth reply is read, which preview size is taken. */
@RunWith(RobolectricTestRunner.class)
public class FaceSdkTest {

    /** Each call the listener hears, as "a(args)". */
    private final List<String> calls = new ArrayList<>();

    private class Listener implements VerifyListener, ToygerActivity.e {
        public void a() {
            calls.add("a()");
        }

        public void a(String retCodeSub, String retMessageSub, String body) {
            calls.add("a(" + retCodeSub + ", " + retMessageSub + ")");
        }

        public void a(String code, String message) {
            calls.add("a(" + code + ", " + message + ")");
        }
    }

    @Test
    public void verifyReplies() {
        // Reading the expected list in order: a retCodeSub of z5120 in lower case still counts as
        // passed, and Z5128 reaches the three-argument failure with its code and message. A body
        // without retCodeSub and a 502 with an HTML body both become NET_RESPONSE_INVALID.
        // onFailure passes its own code and message through.
        VerifyResultCallback callback = new VerifyResultCallback(new Listener());
        callback.onSuccess(200, "{\"retCodeSub\":\"z5120\",\"retMessageSub\":\"ok\"}", null);
        callback.onSuccess(200, "{\"retCodeSub\":\"Z5128\",\"retMessageSub\":\"no face\"}", null);
        callback.onSuccess(200, "{\"retMessageSub\":\"no code\"}", null);
        callback.onSuccess(502, "<html>Bad Gateway</html>", null);
        callback.onFailure(-1, "timeout", null);
        assertEquals(Arrays.asList("a()", "a(Z5128, no face)", "a(NET_RESPONSE_INVALID, NET_RESPONSE_INVALID)",
                "a(NET_RESPONSE_INVALID, NET_RESPONSE_INVALID)", "a(-1, timeout)"), calls);
    }

    @Test
    public void authPassesOnlyOnASuccessStatus() {
        AuthSuccessCallback callback = new AuthSuccessCallback(new AuthFlowCallback() {
            public void onAuthPassed() {
                calls.add("passed");
            }
        }, new ArrayList<>());
        // The 500 reply doesn't pass even with a JSON body; only the 200 reply adds passed.
        callback.onSuccess(500, "{}", null);
        callback.onSuccess(200, "{}", null);
        assertEquals(Arrays.asList("passed"), calls);
    }

    @Test
    public void previewSize() {
        Camera camera = Camera.open();
        // The list is deliberately unsorted. Camera.Size equality compares width and height, so
        // the assertions can use freshly made Size objects.
        List<Camera.Size> sizes = new ArrayList<>(Arrays.asList(camera.new Size(1920, 1080), camera.new Size(640, 480),
                camera.new Size(1280, 960), camera.new Size(1280, 720)));
        PreviewSizeChooser chooser = PreviewSizeChooser.getInstance();
        // Each expected size is the smallest listed one that is at least as wide and as tall as
        // asked. For 1000x700, 1920x1080 comes first in the list, yet 1280x720 is picked. For
        // 1280x721, 1280x720 is ruled out, leaving 1280x960. No size is 2000 wide, so that case
        // gives null.
        assertEquals(camera.new Size(1280, 720), chooser.chooseSize(sizes, 1000, 700));
        assertEquals(camera.new Size(1280, 960), chooser.chooseSize(sizes, 1280, 721));
        assertEquals(camera.new Size(640, 480), chooser.chooseSize(sizes, 640, 480));
        assertNull(chooser.chooseSize(sizes, 2000, 100));
        assertNull(chooser.chooseSize(null, 640, 480));
    }
}
