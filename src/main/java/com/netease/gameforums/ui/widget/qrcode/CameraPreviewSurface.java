package com.netease.gameforums.ui.widget.qrcode;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.util.Collections;

/**
 * Shows the camera preview; the preview runs while both a camera is set and the surface exists.
 * Every preview frame goes to the frame listener (QrCodeView's brightness check).
 */
public class CameraPreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewing;
    private Camera.PreviewCallback previewFrameListener;
    private final Rect scanRect = new Rect();

    public CameraPreviewSurface(Context context) {
        this(context, null);
    }

    public CameraPreviewSurface(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewFrameListener(Camera.PreviewCallback listener) {
        previewFrameListener = listener;
    }

    public void setCamera(@Nullable Camera camera) {
        this.camera = camera;
        startPreview();
    }

    /**
     * Focuses and meters on the scan frame, given in this view's coordinates.
     */
    public void setScanRect(Rect rect) {
        scanRect.set(rect);
        if (camera == null || getWidth() == 0 || getHeight() == 0 || rect.isEmpty()) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                // Camera areas run from -1000 to 1000 over the whole preview.
                Rect area = new Rect(rect.left * 2000 / getWidth() - 1000, rect.top * 2000 / getHeight() - 1000,
                        rect.right * 2000 / getWidth() - 1000, rect.bottom * 2000 / getHeight() - 1000);
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startPreview() {
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setDisplayOrientation(isPortrait() ? 90 : 0);
            camera.setPreviewCallback(previewFrameListener);
            camera.startPreview();
            previewing = true;
            setScanRect(scanRect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        previewing = false;
    }

    /**
     * Refocuses after the scanner zoomed in on a small code.
     */
    public void onZoomEnd() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }
}
