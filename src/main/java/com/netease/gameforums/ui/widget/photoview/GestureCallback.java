/*
 * Package-private callback through which ScaleDragDetector reports drags, pinch scaling and fling
 * starts.
 */
package com.netease.gameforums.ui.widget.photoview;

/**
 * 手势回调
 */
interface GestureCallback {

	void onDrag(float dx, float dy);

	void onScale(float scaleFactor, float focusX, float focusY);

	void onFlingStart(float startX, float startY, float velocityX, float velocityY);

}
