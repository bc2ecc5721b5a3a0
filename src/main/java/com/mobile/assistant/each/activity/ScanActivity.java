/*
 * Shows the camera preview on a SurfaceView and runs each preview frame through a zxing QR reader
 * until one decodes, then returns the decoded text as ipAddress with RESULT_OK. The camera can
 * open only when the surface exists and the camera permission is granted, and these arrive in
 * either order. For that reason surfaceCreated, the permission callback and the return from the
 * settings page all call openCamera, and its guard decides. The camera field is the shared state:
 * releaseCamera nulls it, and every exit path calls releaseCamera.
 */
package com.mobile.assistant.each.activity;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hjq.permissions.XXPermissions;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.base.BaseActivity;
import com.mobile.assistant.each.util.MyPermissionsUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 扫描接收端的二维码：相机预览帧交给 zxing 识别，识别到后以 RESULT_OK 返回 ipAddress
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.Size previewSize;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("扫一扫");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((SurfaceView) findViewById(R.id.sv_scan)).getHolder().addCallback(this);
        MyPermissionsUtils.requestPermissionsTurn(mActivity, this::openCamera, Manifest.permission.CAMERA);
    }

    @Override
    protected void turnSystemPermissionBack() {
        super.turnSystemPermissionBack();
        openCamera();
    }

    /**
     * 预览界面已创建且有相机权限时打开相机
     */
    private void openCamera() {
        // The camera != null check makes a repeated call a no-op, so the three callers cannot open
        // the device twice.
        if (holder == null || camera != null || !XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            return;
        }
        try {
            camera = Camera.open();
            // The preview size is stored because onPreviewFrame needs it to read the raw frame
            // buffer.
            previewSize = camera.getParameters().getPreviewSize();
            // This rotates only what is drawn on the surface; the frames passed to onPreviewFrame
            // keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly opened camera is released, so the next openCamera attempt starts from null.
            releaseCamera();
            Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is removed before stopping, so no frame reaches onPreviewFrame
            // for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The frame is read as luminance from its first width*height bytes, covering the full
            // preview rectangle with no crop; the default NV21 preview format stores that Y plane
            // first.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false))));
            // Releasing first stops further frames, so a later decode cannot set the result a
            // second time.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("ipAddress", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing holder keeps openCamera from attaching a camera to a surface that is gone,
        // until surfaceCreated runs again.
        this.holder = null;
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // This covers exits where surfaceDestroyed has not run; releaseCamera does nothing when
        // camera is already null.
        releaseCamera();
        super.onDestroy();
    }
}
