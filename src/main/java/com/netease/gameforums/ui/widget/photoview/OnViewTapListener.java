package com.netease.gameforums.ui.widget.photoview;

import android.view.View;

/**
 * <p>A callback to be invoked when the view is tapped.</p>
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a view.
	 * 
	 * @param view   - View the user tapped.
	 * @param x      - x position of the tap.
	 * @param y      - y position of the tap.
	 */
	void onViewTap(View view, float x, float y);
}
