/*
 * Registers itself as its holder's callback, so the SurfaceView lifecycle drives the camera.
 * surfaceCreated opens the camera and binds the preview to the surface. surfaceChanged restarts
 * the preview on each size or format change. surfaceDestroyed stops and frees the camera. mCamera
 * is null whenever no camera is held, and the later callbacks check for that.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caldezo.goosetalk.util.CLog;

import java.io.IOException;

/**
 * The camera preview behind the AR view. The camera is opened when the surface appears and
 * released when it goes away, so it is held only while the screen shows it.
 */
public class GTCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "GTCameraSurfaceView";

    private Camera mCamera;

    public GTCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open without an argument asks for the first back-facing camera. Failures here
            // surface as RuntimeException and are caught below together with IOException.
            mCamera = Camera.open();
            // The preview is drawn in portrait, as the screen is held.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            CLog.e(TAG, "open camera failed", e);
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
