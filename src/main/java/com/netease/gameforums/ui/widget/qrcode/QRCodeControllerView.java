package com.netease.gameforums.ui.widget.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The scan frame over the camera preview; tells the scanner which part of each camera frame lies
 * inside the frame.
 */
public class QRCodeControllerView extends FrameLayout {
    final ScanView scanView;
    QrCodeView qrCodeView;

    public QRCodeControllerView(Context context) {
        this(context, null);
    }

    public QRCodeControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scanView = new ScanView(context);
        addView(scanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void bindQrCodeView(QrCodeView view) {
        qrCodeView = view;
        scanView.startAnimation();
    }

    void pauseScan() {
        scanView.cancelAnimation();
    }

    void resumeScan() {
        scanView.startAnimation();
    }

    /**
     * The scan frame in this view's coordinates.
     */
    Rect getScanViewRect() {
        return scanView.getBounds();
    }

    /**
     * The scan frame in the coordinates of a camera frame of the given size; the whole frame while
     * this view has no size yet.
     */
    Rect getCropRect(int frameWidth, int frameHeight) {
        Rect scan = getScanViewRect();
        if (getWidth() == 0 || getHeight() == 0 || scan.isEmpty()) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        float sx = frameWidth * 1f / getWidth();
        float sy = frameHeight * 1f / getHeight();
        Rect rect = new Rect(Math.round(scan.left * sx), Math.round(scan.top * sy), Math.round(scan.right * sx), Math.round(scan.bottom * sy));
        rect.intersect(0, 0, frameWidth, frameHeight);
        return rect;
    }
}
