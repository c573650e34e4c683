/*
 * Callback contract for a progress view: createView builds the view inside an ImageViewer, and the
 * other three methods report a load's start, progress and end.
 */
package com.netease.gameforums.ui.widget.bigimage.indicator;

import android.view.View;

import com.netease.gameforums.ui.widget.bigimageviewer.view.ImageViewer;

public interface ProgressIndicator {

    View createView(ImageViewer parent);

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
