package com.netease.gameforums.ui.widget.photoview;

import android.view.View;

/**
 * Runs a step of an animation on the view's next frame.
 */
class Compat {
	static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
