package com.netease.gameforums.ui.widget.photoview;

import android.widget.ImageView;

public interface OnImageTapListener
{
	/**
	 * A callback to receive where the user taps on an ImageView.
	 * 
	 * @param view   - View the user tapped.
	 * @param x      - x position of the tap.
	 * @param y      - y position of the tap.
	 */
	void onImageTap(ImageView view, float x, float y);
}
