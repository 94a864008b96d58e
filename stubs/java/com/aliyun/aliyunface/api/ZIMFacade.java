// Stand-in for the Aliyun face SDK's ZIMFacade (not served): a plain identity service with a camera.
// It describes the device for the server and answers a verification of a certify id the server gave.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.zoloz.toyger.ToygerLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZIMFacade {

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    /** Readies the service; the stand-in has no camera model or native code to load. */
    public static void install(Context context) {
        ToygerLog.i("face service installed for " + context.getPackageName());
    }

    /** The device description the server asks for before it hands out a certify id. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("deviceType", "android")
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("appName", context.getPackageName())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks the face for the certify id: it passes (code 1000) for any id the server gave, else 1001. */
    public void verify(String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        final ZIMResponse response = new ZIMResponse();
        response.code = TextUtils.isEmpty(certifyId) ? 1001 : 1000;
        ToygerLog.i("verify " + certifyId + " in " + context.getPackageName() + ": " + response.code);
        // No capture screen opens and no face is checked here, unlike the SDK's verify, which
        // shows its camera screen; useMsgBox is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.response(response);
            }
        });
    }
}
