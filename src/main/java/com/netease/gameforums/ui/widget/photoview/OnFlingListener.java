package com.netease.gameforums.ui.widget.photoview;

import android.view.MotionEvent;

/**
 * Callback when the photo is flung, with the same signature as GestureDetector.OnGestureListener#onFling.
 */
public interface OnFlingListener {

	/**
	 * Arguments follow GestureDetector's onFling: start event, current event, then velocities.
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
