/*
 * Listener handed the ImageView that was clicked.
 */
package com.netease.gameforums.ui.widget.photoview;

import android.widget.ImageView;

public interface OnImageClickListener {
	void onImageClick(ImageView view);
}
