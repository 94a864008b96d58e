/*
 * Decodes QR codes from the live camera preview with ZXing. The camera opens only once the preview
 * surface exists and camera permission is held. The surface callback and the permission reply can
 * arrive in either order, so both call openCamera, and its guard lets only a call made when both
 * are ready succeed. Every frame runs through onPreviewFrame until one decodes; then the camera is
 * released and the screen finishes. Losing the surface also releases the camera.
 */
package io.telletra.wallet.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.PermissionsTool;

/**
 * Scans a QR code with the camera: each preview frame is decoded until one holds a code, whose text
 * is returned with RESULT_OK under "qr_scan_result".
 */
public class ActivityScanerCode extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scaner_code);
        findViewById(R.id.img_scaner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTool.finishActivity(mContext);
            }
        });
        ((SurfaceView) findViewById(R.id.sv_scaner_code)).getHolder().addCallback(this);
        // If permission is already held, openCamera called from surfaceCreated finds it granted,
        // so this request is not the only way the camera opens.
        PermissionsTool.with(mContext).addPermission(Manifest.permission.CAMERA).initPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since one permission is asked for; a denial or an
        // empty result closes the scanner without setting a result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        mHolder = null;
        releaseCamera();
    }

    private void openCamera() {
        // Returns early when a camera is already open, so a second call does not open it twice,
        // when the surface is not there yet, or when permission is missing.
        if (mCamera != null || mHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open gives the first back-facing camera, or null when there is none; a null
            // or failed open ends in the catch, which logs it and closes whatever did open.
            mCamera = Camera.open();
            // Only the shown preview is turned to portrait; the frame bytes handed to
            // onPreviewFrame keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Logger.d("camera: " + e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame for a
            // camera that is being released; mCamera is set to null so openCamera can open it
            // again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Preview frames come in the camera's default NV21 format, whose first width*height bytes are
     * the luminance a QR reader needs.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera on each frame so the luminance source matches the
        // buffer; the crop covers the whole frame, not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The camera is released before finishing so that no later frame decodes a second
            // result.
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("qr_scan_result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no code in this frame: the next one is tried
        } finally {
            // reset clears the reader's state after every attempt, hit or miss, before the next
            // frame is tried.
            mReader.reset();
        }
    }
}
