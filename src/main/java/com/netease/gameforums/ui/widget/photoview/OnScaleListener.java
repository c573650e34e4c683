package com.netease.gameforums.ui.widget.photoview;

/**
 * Callback when the image is scaled.
 */
public interface OnScaleListener {

	/**
	 * Invoked before the scale is applied, and only when it is applied.
	 */
	void onScale(float scaleFactor, float focusX, float focusY);
}
