package com.netease.gameforums.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be pinched, dragged, flung and double-tapped; the gestures live in its
 * PhotoAttacher, which subclasses replace through createAttacher.
 */
public class PhotoView extends AppCompatImageView {
	private PhotoAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		attacher = createAttacher();
	}

	public PhotoAttacher createAttacher() {
		return new PhotoAttacher(this);
	}

	public PhotoAttacher getAttacher() {
		return attacher;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The attacher is null while the superclass constructor sets a drawable from XML.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	public float getMinimumScale() {
		return attacher.getMinimumScale();
	}

	public float getMaximumScale() {
		return attacher.getMaximumScale();
	}

	public void setMinimumScale(float scale) {
		attacher.setMinimumScale(scale);
	}

	public void setMediumScale(float scale) {
		attacher.setMediumScale(scale);
	}

	public void setMaximumScale(float scale) {
		attacher.setMaximumScale(scale);
	}

	public float getScale() {
		return attacher == null ? 1f : attacher.getScale();
	}

	public void setScale(float scale, boolean animate) {
		attacher.setScale(scale, animate);
	}

	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		attacher.setScale(scale, focalX, focalY, animate);
	}

	public void setRotationTo(float degrees) {
		attacher.setRotationTo(degrees);
	}

	public RectF getDisplayRect() {
		return attacher == null ? null : attacher.getDisplayRect();
	}

	public void getDisplayMatrix(Matrix matrix) {
		attacher.getDisplayMatrix(matrix);
	}
}
