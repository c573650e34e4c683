/*
 * Drives gestures on a CropImageView. onTouch feeds events to a ScaleDragDetector, which calls the
 * GestureCallback built in the constructor, and drags, scales and flings post their changes onto
 * the inherited suppMatrix, then call updateMatrix. Programmatic translate and rotate run as
 * runnables that re-post themselves each animation frame until 500 ms of interpolated progress is
 * done. The view's keepCropInside runs after a touch release, at the end of a rotation and when a
 * fling's scroller finishes.
 */
package com.netease.gameforums.ui.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.widget.crop.CropImageView;

/**
 * 适用于CropImageView，包括手势操作照片位置、缩放。
 */
public class PhotoAttacherImpl extends PhotoAttacher
{

	/**
	 * The callback is assigned before the detector is created, because the detector is given it;
	 * translateBy also reuses its onDrag.
	 */
	public PhotoAttacherImpl(CropImageView view)
	{
		super(view);
		gestureCallback = new GestureCallback() {

			@Override
			public void onDrag(float dx, float dy)
			{
				// Drags that arrive mid-pinch are dropped, so neither the listener nor suppMatrix
				// sees them.
				if (scaleDragDetector.isScaling())
				{
					return; // Do not drag if we are already scaling
				}
				if (null != translateListener) {
					translateListener.onTranslate(dx, dy);
				}
				suppMatrix.postTranslate(dx, dy);
				updateMatrix();

				ViewParent parent = imageView.getParent();
				// Let the parent intercept the drag when the image is at an edge in the drag direction
				// edge values: 0 = left/top, 1 = right/bottom, 2 = both
				if (draggable && !scaleDragDetector.isScaling() && !atEdge) {
					// E.g. horizontalEdge 0 with dx 5 means moving right while the left edge
					// shows, so the parent may intercept; a move under one pixel never releases
					// it.
					if (horizontalEdge == 2
							|| (horizontalEdge == 0 && dx >= 1f)
							|| (horizontalEdge == 1 && dx <= -1f)
							|| (verticalEdge == 0 && dy >= 1f)
							|| (verticalEdge == 1 && dy <= -1f)
					) {
						if (null != parent) {
							parent.requestDisallowInterceptTouchEvent(false);
						}
					}
					return;
				}
				// Reached when draggable is false or the last touch event neither scaled nor
				// dragged.
				if (null != parent) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}

			@Override
			public void onFlingStart(float startX, float startY, float velocityX, float velocityY) {
				flingRunnable = new FlingRunnable(imageView.getContext());
				((FlingRunnable) flingRunnable).startFling(startX, startY, velocityX, velocityY);
				imageView.post(flingRunnable);
			}

			@Override
			public void onScale(float scaleFactor, float focusX, float focusY) {
				// Zoom-out factors always apply, zoom-in only while below maxScale. E.g. at
				// maxScale 3 and scale 3, factor 1.1 is ignored but 0.9 applies. One step can
				// overshoot maxScale, and release animates back.
				if (getScale() < maxScale || scaleFactor < 1f) {
					if (null != scaleListener) {
						scaleListener.onScale(scaleFactor, focusX, focusY);
					}
					suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
					updateMatrix();
				}
			}
		};
		scaleDragDetector = new ScaleDragDetector(view.getContext(), gestureCallback);
	}

	/**
	 * Non-animated moves go through onDrag, so listeners and the parent-interception rules run
	 * too, and the move is dropped during a pinch.
	 */
	public void translateBy(float offsetX, float offsetY, boolean animate) {
		if (offsetX == 0 && offsetY == 0) {
			return;
		}
		if (animate) {
			imageView.post(new TranslateRunnable(offsetX, offsetY));
		} else {
			gestureCallback.onDrag(offsetX, offsetY);
		}
	}

	/**
	 * The check protects RotateRunnable, which reads the display rect's centre when it is
	 * constructed.
	 */
	public void rotateBy(float angle) {
		if (null == getDisplayRect()) {
			return;
		}
		imageView.post(new RotateRunnable(angle));
	}

	@Override
	protected void onCropChanged() {
		((CropImageView)imageView).keepCropInside();
	}

	@Override
	protected boolean isDraggable() {
		return true;
	}

	/**
	 * Acts only when zoom is enabled and imageChecker accepts the view; otherwise it returns
	 * false.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean handled = false;

		if (zoomEnabled && imageChecker.isSupported((ImageView) v)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ViewParent parent = v.getParent();
				// First, disable the Parent from intercepting the touch
				// event
				if (null != parent) {
					parent.requestDisallowInterceptTouchEvent(true);
				}

				// If we're flinging, and the user presses down, cancel
				// fling
				cancelFling();
				break;

			// Release snaps a scale outside minScale to maxScale back to that bound about the
			// display-rect centre, e.g. 0.6 animates to a minScale of 1. The handled value set
			// here is overwritten by the detector's result below.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// If the user has zoomed less than min scale, zoom back
				// to min scale
				if (getScale() < minScale) {
					RectF rect = getDisplayRect();
					if (null != rect) {
						v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect
								.centerY()));
						handled = true;
					}
				} else if (getScale() > maxScale) {
					RectF rect = getDisplayRect();
					if (null != rect) {
						v.post(new AnimatedZoomRunnable(getScale(), maxScale, rect.centerX(), rect
								.centerY()));
						handled = true;
					}
				}
				((CropImageView)imageView).keepCropInside();
				break;
			}

			// Try the Scale/Drag detector
			if (null != scaleDragDetector) {
				// atEdge ends up true only if the detector was neither scaling nor dragging,
				// before or after this event.
				final boolean wasScaling = scaleDragDetector.isScaling();
				final boolean wasDragging = scaleDragDetector.isDragging();
				handled = scaleDragDetector.onTouchEvent(ev);
				final boolean didntScale = !wasScaling && !scaleDragDetector.isScaling();
				final boolean didntDrag = !wasDragging && !scaleDragDetector.isDragging();

				// Remember whether this event neither scaled nor dragged the image
				atEdge = didntScale && didntDrag;
			}

			// Let the gesture detector handle taps
			if (null != gestureDetectorField && gestureDetectorField.onTouchEvent(ev)) {
				handled = true;
			}

		}

		return handled;
	}

	/**
	 * Each frame rotates by the step since the previous frame, about a pivot fixed at
	 * construction, so the steps sum to the full angle. E.g. a 90 degree turn at progress 0.5 has
	 * turned 45 so far.
	 */
	protected class RotateRunnable implements Runnable
	{
		final float pivotX;
		final float pivotY;
		final float totalAngle;
		final long startTime;
		float lastAngle;

		RotateRunnable(float angle) {
			RectF rect = getDisplayRect();
			pivotX = rect.centerX();
			pivotY = rect.centerY();
			totalAngle = angle;
			startTime = System.currentTimeMillis();
		}

		// animation lasts 500 ms
		protected float getInterpolatedProgress() {
			return interpolator.getInterpolation(Math.min(1f, (System.currentTimeMillis() - startTime) * 1f / 500f));
		}

		@Override
		public void run() {
			float progress = getInterpolatedProgress();
			float angle = progress * totalAngle;
			suppMatrix.postRotate((angle - lastAngle)%360, pivotX, pivotY);
			lastAngle = angle;
			updateMatrix();
			if (progress < 1f) {
				Compat.postOnAnimation(imageView, this);
			} else {
				((CropImageView)imageView).keepCropInside();
			}
		}
	}

	/**
	 * Feeds per-frame deltas to onDrag. E.g. totalX 100 at progress 0.3 and then 0.7 sends 30 and
	 * then 40. Unlike rotation, it ends without keepCropInside.
	 */
	protected class TranslateRunnable implements Runnable
	{
		protected final float totalX;
		protected final float totalY;
		protected final long startTime;
		protected float lastX;
		protected float lastY;

		TranslateRunnable(float offsetX, float offsetY) {
			this.totalX = offsetX;
			this.totalY = offsetY;
			startTime = System.currentTimeMillis();
		}

		// animation lasts 500 ms
		protected float getInterpolatedProgress() {
			return interpolator.getInterpolation(Math.min(1f, (System.currentTimeMillis() - startTime) * 1f / 500f));
		}

		@Override
		public void run() {
			float progress = getInterpolatedProgress();
			float x = progress * totalX;
			float y = progress * totalY;
			gestureCallback.onDrag(x - lastX, y - lastY);
			lastX = x;
			lastY = y;

			if (progress < 1f) {
				Compat.postOnAnimation(imageView, this);
			}
		}
	}

	protected class FlingRunnable extends FlingBase{

		int minX;
		int minY;
		int maxX;
		int maxY;
		RectF cropRect;

		FlingRunnable(Context context) {
			super(context);
			cropRect = ((CropImageView)imageView).getCropRect();
		}

		void startFling(float startX, float startY, float velocityX, float velocityY) {
			RectF rect = getDisplayRect();
			if (null != rect && null != cropRect && !cropRect.isEmpty()) {
				lastX = Math.round(startX);
				lastY = Math.round(startY);
				NELog.i("fling", velocityX, velocityY);
				// An image no wider than the crop gets no horizontal travel.
				if (rect.width() <= cropRect.width()) {
					minX = maxX = lastX;
				} else {
					// The bounds keep the crop covered. E.g. rect.left -200, crop left 50,
					// rect.right 600, crop right 400 and lastX 0 give minX -250 and maxX 200.
					// Reaching -250 shifts the image 250 right, so its left edge meets the crop's.
					minX = lastX + Math.round(rect.left - cropRect.left);
					maxX = lastX + Math.round(rect.right - cropRect.right);
				}
				if (rect.height() <= cropRect.height()) {
					minY = maxY = lastY;
				} else {
					minY = lastY + Math.round(rect.top - cropRect.top);
					maxY = lastY + Math.round(rect.bottom - cropRect.bottom);
				}
				if (minX != maxX || minY != maxY) {
					scroller.fling(lastX, lastY, Math.round(velocityX), Math.round(velocityY), minX, maxX, minY, maxY, 0, 0);
				}
			}
		}

		@Override
		public void run() {
			if (scroller.isFinished()) {
				((CropImageView)imageView).keepCropInside();
				return; // remaining post that should not be handled
			}

			if (scroller.computeScrollOffset()) {
				int newX = scroller.getCurrX();
				int newY = scroller.getCurrY();
				// Scroller position runs opposite to the image: going from lastX 10 to newX 4
				// moves the image 6 right.
				suppMatrix.postTranslate(lastX - newX, lastY - newY);
				updateMatrix();
				lastX = newX;
				lastY = newY;
				Compat.postOnAnimation(imageView, this);
			}
		}
	}

}
