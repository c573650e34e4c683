package com.netease.gameforums.ui.widget.bigimageviewer.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.gameforums.ui.widget.CircleProgressView;

/**
 * The download progress of an ImageViewer as a centred circle that fades out when the download
 * ends.
 */
public class ProgressIndicator implements com.netease.gameforums.ui.widget.bigimage.indicator.ProgressIndicator {
    private CircleProgressView progressView;

    @Override
    public View createView(ImageViewer parent) {
        int size = Math.round(parent.getResources().getDisplayMetrics().density * 48);
        progressView = new CircleProgressView(parent.getContext());
        progressView.setVisibility(View.GONE);
        progressView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return progressView;
    }

    @Override
    public void onStart() {
        progressView.show();
    }

    @Override
    public void onProgress(int progress) {
        progressView.setProgress(progress);
    }

    @Override
    public void onFinish() {
        progressView.dismiss(true);
    }
}
