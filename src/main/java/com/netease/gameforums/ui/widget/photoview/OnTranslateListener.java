package com.netease.gameforums.ui.widget.photoview;

/**
 * Callback when the image is translated.
 */
public interface OnTranslateListener {

	/**
	 * x and y are drag deltas, passed on before the image moves.
	 */
	void onTranslate(float x, float y);
}
