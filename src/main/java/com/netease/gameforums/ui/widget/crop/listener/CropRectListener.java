/*
 * Single callback taking the changed rectangle and an isZoomed flag.
 */
package com.netease.gameforums.ui.widget.crop.listener;

import android.graphics.RectF;

/**
 * 裁剪框发生改变的监听
 */

public interface CropRectListener {

    void onRectChanged(RectF cropRect, boolean isZoomed);
}
