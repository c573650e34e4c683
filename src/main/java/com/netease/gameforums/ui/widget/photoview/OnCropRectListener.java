/*
 * Listener told the new rectangle whenever a crop frame changes.
 */
package com.netease.gameforums.ui.widget.photoview;

import android.graphics.RectF;

/**
 * 剪切框矩形变化回调
 */
public interface OnCropRectListener
{
	void onRectChanged(RectF newRect);
}
