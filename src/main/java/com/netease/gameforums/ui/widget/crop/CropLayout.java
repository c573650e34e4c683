/*
 * Stacks a CropImageView under an OverlayView and wires the overlay to report crop-rect changes to
 * the image view. Both views receive the same config. Multi-finger touches are routed straight to
 * the image view.
 */
package com.netease.gameforums.ui.widget.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;

public class CropLayout extends FrameLayout {

    private CropImageView cropImageView;

    private OverlayView overlayView;

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        cropImageView = new CropImageView(context);
        overlayView = new OverlayView(context);
        overlayView.setPadding(UIHelper.dip2px(16.0F), UIHelper.dip2px(16.0F), UIHelper.dip2px(16.0F), UIHelper.dip2px(16.0F));
        // The overlay drives CropImageView.onRectChanged, so its rect decides the zoom, the pan
        // and what is cropped.
        overlayView.setCropListener(cropImageView);
        // Adding without a layout request (the last argument is true); index -1 appends, and -1
        // params mean MATCH_PARENT. Added first, the image view is drawn beneath the overlay.
        addViewInLayout(cropImageView, -1, new FrameLayout.LayoutParams(-1, -1), true);
        addViewInLayout(overlayView, -1, new FrameLayout.LayoutParams(-1, -1), true);
    }

    public void setCropConfig(CropConfig cropConfig) {
        if (cropConfig == null) {
            return;
        }
        cropImageView.setCropConfig(cropConfig);
        overlayView.setConfig(cropConfig);
    }

    public void cropAndSave() {
        cropImageView.cropAndSave();
    }

    public void rotateImage() {
        // Each call turns the image by -90 degrees, so four calls return it to the start.
        cropImageView.rotateBy(-90);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Multi-pointer events skip the overlay and go only to the image view, so pinch zoom
        // works; single-pointer events use normal dispatch, where the top-most overlay sees them
        // first.
        if (ev.getPointerCount() > 1) {
            cropImageView.dispatchTouchEvent(ev);
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

}
