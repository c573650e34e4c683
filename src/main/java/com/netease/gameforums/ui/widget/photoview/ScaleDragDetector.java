package com.netease.gameforums.ui.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drag, pinch-scale and fling calls on a GestureCallback.
 */
public class ScaleDragDetector {
	private final GestureCallback callback;
	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private float lastX;
	private float lastY;

	ScaleDragDetector(Context context, GestureCallback callback) {
		this.callback = callback;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				if (Float.isNaN(factor) || Float.isInfinite(factor)) {
					return false;
				}
				ScaleDragDetector.this.callback.onScale(factor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * Drags follow the mean position of all pointers, so adding a finger does not jump the image.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		float x = 0, y = 0;
		int count = ev.getPointerCount();
		boolean pointerUp = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
		int skip = pointerUp ? ev.getActionIndex() : -1;
		int used = 0;
		for (int i = 0; i < count; i++) {
			if (i == skip) {
				continue;
			}
			x += ev.getX(i);
			y += ev.getY(i);
			used++;
		}
		if (used > 0) {
			x /= used;
			y /= used;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
				lastX = x;
				lastY = y;
				dragging = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - lastX, dy = y - lastY;
				if (!dragging) {
					dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
				}
				if (dragging) {
					callback.onDrag(dx, dy);
					lastX = x;
					lastY = y;
					if (velocityTracker != null) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging && velocityTracker != null) {
					velocityTracker.addMovement(ev);
					velocityTracker.computeCurrentVelocity(1000);
					float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
					if (Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
						callback.onFlingStart(lastX, lastY, -vx, -vy);
					}
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				dragging = false;
				break;
		}
		return true;
	}
}
