// Stand-in for the Aliyun face SDK's camera screen (not served): it keeps the key of the uploaded face
// image, or ends with an error code. Its listener type and static calls keep the SDK's short names.
package com.aliyun.aliyunface.ui;

import android.app.Activity;

public class ToygerActivity extends Activity {

    /** Hears the server's answer to the face check. */
    public interface e {
        /** The face check passed. */
        void a();

        /** The server answered with a failure code. */
        void a(String retCodeSub, String retMessageSub, String body);

        /** The request failed before the server answered. */
        void a(String code, String message);
    }

    public String faceImageKey;
    public String errorCode;

    /** The face image was uploaded under objectKey. */
    public static void a(ToygerActivity activity, String objectKey) {
        activity.faceImageKey = objectKey;
    }

    /** The check cannot go on: the screen closes with the error code. */
    public static void e(final ToygerActivity activity, String code) {
        activity.errorCode = code;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
            }
        });
    }
}
