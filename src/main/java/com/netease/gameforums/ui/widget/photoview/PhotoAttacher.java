package com.netease.gameforums.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Zoom, drag, fling and double-tap for a PhotoView. The drawable is first fitted into the view
 * (base matrix); the user's gestures live in suppMatrix, applied on top of it.
 * A non-draggable attacher keeps the image inside the view (centred when smaller); a draggable
 * one (the crop view) lets the image move freely and only records which edges it touches.
 */
public class PhotoAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
	protected final ImageView imageView;
	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	protected final Interpolator interpolator = new AccelerateDecelerateInterpolator();
	protected final ImageChecker imageChecker = new ImageChecker();
	protected float minScale = 1f;
	protected float midScale = 1.75f;
	protected float maxScale = 3f;
	protected boolean zoomEnabled = true;
	protected boolean draggable;
	/**
	 * True when the last touch event neither scaled nor dragged the image.
	 */
	protected boolean atEdge;
	/**
	 * Which edges the image reaches: 0 = left/top, 1 = right/bottom, 2 = both, -1 = neither.
	 */
	protected int horizontalEdge = 2;
	protected int verticalEdge = 2;
	protected GestureCallback gestureCallback;
	protected ScaleDragDetector scaleDragDetector;
	protected GestureDetector gestureDetectorField;
	protected FlingBase flingRunnable;
	protected OnTranslateListener translateListener;
	protected OnScaleListener scaleListener;
	protected OnViewTapListener viewTapListener;

	public PhotoAttacher(ImageView view) {
		imageView = view;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		draggable = isDraggable();
		gestureCallback = new GestureCallback() {
			@Override
			public void onDrag(float dx, float dy) {
				if (scaleDragDetector.isScaling()) {
					return;
				}
				if (null != translateListener) {
					translateListener.onTranslate(dx, dy);
				}
				suppMatrix.postTranslate(dx, dy);
				updateMatrix();
				// Hands the gesture to the parent (a pager) once the image is at the edge it is
				// dragged towards.
				ViewParent parent = imageView.getParent();
				boolean release = horizontalEdge == 2 || (horizontalEdge == 0 && dx >= 1f) || (horizontalEdge == 1 && dx <= -1f);
				if (null != parent) {
					parent.requestDisallowInterceptTouchEvent(!release);
				}
			}

			@Override
			public void onScale(float scaleFactor, float focusX, float focusY) {
				if (getScale() < maxScale || scaleFactor < 1f) {
					if (null != scaleListener) {
						scaleListener.onScale(scaleFactor, focusX, focusY);
					}
					suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
					updateMatrix();
				}
			}

			@Override
			public void onFlingStart(float startX, float startY, float velocityX, float velocityY) {
				flingRunnable = new DefaultFling(imageView.getContext());
				((DefaultFling) flingRunnable).start(Math.round(velocityX), Math.round(velocityY));
				imageView.post(flingRunnable);
			}
		};
		scaleDragDetector = new ScaleDragDetector(view.getContext(), gestureCallback);
		gestureDetectorField = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null) {
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Cycles min -> mid -> max -> min around the tap.
				float scale = getScale();
				float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
				setScale(target, e.getX(), e.getY(), true);
				return true;
			}
		});
	}

	/**
	 * Tells whether there is a drawable to zoom.
	 */
	protected static class ImageChecker {
		public boolean isSupported(ImageView view) {
			return view.getDrawable() != null;
		}
	}

	protected boolean isDraggable() {
		return false;
	}

	/**
	 * Called when an animated zoom has ended.
	 */
	protected void onCropChanged() {
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setOnScaleListener(OnScaleListener listener) {
		scaleListener = listener;
	}

	public void setOnTranslateListener(OnTranslateListener listener) {
		translateListener = listener;
	}

	public float getMinimumScale() {
		return minScale;
	}

	public float getMediumScale() {
		return midScale;
	}

	public float getMaximumScale() {
		return maxScale;
	}

	public void setMinimumScale(float scale) {
		minScale = scale;
	}

	public void setMediumScale(float scale) {
		midScale = scale;
	}

	public void setMaximumScale(float scale) {
		maxScale = scale;
	}

	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
	}

	public void setScale(float scale, boolean animate) {
		setScale(scale, imageView.getRight() / 2f, imageView.getBottom() / 2f, animate);
	}

	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		if (animate) {
			imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
		} else {
			suppMatrix.setScale(scale, scale, focalX, focalY);
			updateMatrix();
		}
	}

	public void setRotationTo(float degrees) {
		suppMatrix.setRotate(degrees % 360);
		updateMatrix();
	}

	public void setRotationBy(float degrees) {
		suppMatrix.postRotate(degrees % 360);
		updateMatrix();
	}

	public Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	public void getDisplayMatrix(Matrix matrix) {
		matrix.set(getDrawMatrix());
	}

	/**
	 * The drawable's bounds in view coordinates, or null without a drawable.
	 */
	public RectF getDisplayRect() {
		return getDisplayRect(getDrawMatrix());
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	protected void updateMatrix() {
		checkMatrixBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		float dx = 0, dy = 0;
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
			horizontalEdge = 2;
		} else if (rect.left >= 0) {
			dx = -rect.left;
			horizontalEdge = 0;
		} else if (rect.right <= viewWidth) {
			dx = viewWidth - rect.right;
			horizontalEdge = 1;
		} else {
			horizontalEdge = -1;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
			verticalEdge = 2;
		} else if (rect.top >= 0) {
			dy = -rect.top;
			verticalEdge = 0;
		} else if (rect.bottom <= viewHeight) {
			dy = viewHeight - rect.bottom;
			verticalEdge = 1;
		} else {
			verticalEdge = -1;
		}
		if (!draggable) {
			suppMatrix.postTranslate(dx, dy);
		}
	}

	/**
	 * Fits the drawable into the view, centred, and clears the user's zoom.
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			baseMatrix.setRectToRect(src, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		updateMatrix();
	}

	public void cancelFling() {
		if (flingRunnable != null) {
			flingRunnable.cancel();
			flingRunnable = null;
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!zoomEnabled || !imageChecker.isSupported((ImageView) v)) {
			return false;
		}
		boolean handled = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.getParent() != null) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				cancelFling();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A zoom outside the limits springs back on release.
				RectF rect = getDisplayRect();
				if (rect != null && (getScale() < minScale || getScale() > maxScale)) {
					float target = getScale() < minScale ? minScale : maxScale;
					v.post(new AnimatedZoomRunnable(getScale(), target, rect.centerX(), rect.centerY()));
					handled = true;
				}
				break;
		}
		handled |= scaleDragDetector.onTouchEvent(ev);
		if (gestureDetectorField.onTouchEvent(ev)) {
			handled = true;
		}
		return handled;
	}

	/**
	 * Animates the zoom from one scale to another around a focus point over 200 ms.
	 */
	protected class AnimatedZoomRunnable implements Runnable {
		private final float focalX, focalY;
		private final long startTime = System.currentTimeMillis();
		private final float zoomStart, zoomEnd;

		public AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			this.focalX = focalX;
			this.focalY = focalY;
			zoomStart = currentZoom;
			zoomEnd = targetZoom;
		}

		@Override
		public void run() {
			float t = interpolator.getInterpolation(Math.min(1f, (System.currentTimeMillis() - startTime) / 200f));
			float scale = zoomStart + t * (zoomEnd - zoomStart);
			gestureCallback.onScale(scale / getScale(), focalX, focalY);
			if (t < 1f) {
				Compat.postOnAnimation(imageView, this);
			} else {
				onCropChanged();
			}
		}
	}

	/**
	 * Fling of a plain photo: the image moves within its bounds until the scroller stops.
	 */
	private class DefaultFling extends FlingBase {
		DefaultFling(Context context) {
			super(context);
		}

		void start(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int startX = Math.round(-rect.left), startY = Math.round(-rect.top);
			int maxX = Math.max(0, Math.round(rect.width() - imageView.getWidth()));
			int maxY = Math.max(0, Math.round(rect.height() - imageView.getHeight()));
			lastX = startX;
			lastY = startY;
			if (startX != maxX || startY != maxY) {
				scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (!scroller.isFinished() && scroller.computeScrollOffset()) {
				int newX = scroller.getCurrX(), newY = scroller.getCurrY();
				suppMatrix.postTranslate(lastX - newX, lastY - newY);
				updateMatrix();
				lastX = newX;
				lastY = newY;
				Compat.postOnAnimation(imageView, this);
			}
		}
	}
}
