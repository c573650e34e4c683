/*
 * Draws a circular progress indicator: a filled wedge sweeping clockwise from the top, a ring
 * around it and the percentage in the middle, or a failure message when loadFailed is set. The
 * constructor reads XML attributes, replaces zero values with defaults, builds the fade animations
 * and only then creates the paints from the resolved values. show() sets the loading flag and
 * fades the view in, setProgress only takes effect while loading, and dismiss() clears the flag
 * and hides the view with or without a fade. The drawing rectangle is computed once, in whichever
 * of onSizeChanged or onDraw runs first.
 */
package com.netease.gameforums.ui.widget;

import app.res.ids.ResourceStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;

public class CircleProgressView extends View implements View.OnClickListener {
	private int circleColor;
	private int circleSize;
	private boolean loadFailed;
	private boolean loading;
	/**
	 * Volatile because setProgress may be called off the main thread while onDraw reads the value.
	 */
	private volatile int progress;
	private int strokeColor;
	private int strokeMargin;
	private int strokeWidth;
	private int textColor;
	private int textSize;
	private Paint circlePaint;
	private RectF bounds;
	private Paint strokePaint;
	private Paint textPaint;

	private AlphaAnimation hideAnimation;
	private AlphaAnimation showAnimation;

	/**
	 * First non-zero size seen; reset restores the layout params to it.
	 */
	private int viewWidth;
	private int viewHeight;

	/**
	 * invalidate must run on the main thread, so other threads use postInvalidate, which queues
	 * the redraw there.
	 */
	private void invalidateView() {
		if (ToolUtil.isMainThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	private void initPaints() {
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.FILL);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setStyle(Paint.Style.FILL);
	}

	public int getCircleColor() {
		return circleColor;
	}

	public Paint getCirclePaint() {
		return circlePaint;
	}

	public int getCircleSize() {
		return circleSize;
	}

	public int getCurrentPresent() {
		return progress;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getStrokeMargin() {
		return strokeMargin;
	}

	public Paint getStrokePaint() {
		return strokePaint;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewWidth == 0) {
			viewWidth = getWidth();
		}
		if (viewHeight == 0) {
			viewHeight = getHeight();
		}
		if (bounds == null) {
			// Insets the rectangle by margin, stroke width and one pixel so the ring drawn outside
			// it stays inside the view; a 5 px margin and 2 px stroke give a 8 px inset.
			int perPadding = strokeMargin + strokeWidth + 1;
			bounds = new RectF(
					getPaddingLeft() + (float) perPadding,
					getPaddingTop() + (float) perPadding,
					(getPaddingLeft() + getWidth()) - (float) perPadding,
					(getPaddingTop() + getHeight()) - (float) perPadding);
		}
		float arcAngle;
		Paint.FontMetricsInt metrics;
		float layoutHight;
		float binLocation;
		int baseline;
		if (!loadFailed) {
			// 3.6 degrees per percent, so 50 sweeps 180 degrees; -90 starts the wedge at the top
			// and useCenter fills it as a pie slice.
			arcAngle = progress * 3.6F;
			canvas.drawArc(bounds, -90F, arcAngle, true, circlePaint);
			// The larger half-side is used, and the ring sits strokeMargin outside the rectangle's
			// edge.
			int radius = (int) Math.max(bounds.width() / 2F, bounds.height() / 2F);
			canvas.drawCircle(bounds.centerX(), bounds.centerY(),
					radius + strokeMargin,
					strokePaint);
			metrics = textPaint.getFontMetricsInt();
			layoutHight = bounds.bottom - bounds.top - metrics.bottom;
			binLocation = metrics.top;
			textPaint.setTextAlign(Paint.Align.CENTER);
			// metrics.top is negative, so this centres the text box vertically; with top 0, height
			// 100, metrics top -30 and bottom 8, layoutHight is 92 and the baseline is 0 + (92 -
			// 30) / 2 + 30 = 61.
			baseline = (int) (bounds.top + (layoutHight + binLocation) / 2F - binLocation);
			canvas.drawText(progress + "%", bounds.centerX(), baseline, textPaint);
		} else {
			metrics = textPaint.getFontMetricsInt();
			layoutHight = bounds.bottom - bounds.top - metrics.bottom;
			binLocation = metrics.top;
			textPaint.setTextAlign(Paint.Align.CENTER);
			baseline = (int) (bounds.top + (layoutHight + binLocation) / 2F - binLocation);
			String text = "加载失败，点我重新加载";
			// The message reads that loading failed and to tap to reload; it is centred on the
			// view's width rather than the rectangle's centre.
			canvas.drawText(text, getWidth() >> 1, baseline, textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (viewWidth == 0) {
			viewWidth = w;
		}
		if (viewHeight == 0) {
			viewHeight = h;
		}

		float wSpace = getPaddingLeft() + getPaddingRight();
		float hSpace = (getPaddingBottom() + getPaddingTop());
		float width = (w - wSpace);
		float height = (h - hSpace);
		int perPadding = strokeMargin + strokeWidth + 1;
		// Built only while null, so a later size change keeps the first rectangle and margin or
		// stroke changes made after that do not move it.
		if (bounds == null) {
			bounds = new RectF(
					getPaddingLeft() + perPadding,
					getPaddingTop() + perPadding,
					(getPaddingLeft() + width) - perPadding,
					(getPaddingTop() + height) - perPadding);
		}
	}

	public void setCircleColor(int areaColor) {
		this.circleColor = areaColor;
		circlePaint.setColor(areaColor);
		postInvalidate();
	}

	public void setCirclePaint(Paint areaPaint) {
		this.circlePaint = areaPaint;
		postInvalidate();
	}

	public void setCircleSize(int areaSize) {
		this.circleSize = areaSize;
		postInvalidate();
	}

	/**
	 * Ignored unless show() has set loading, and compared before clamping to the 0 to 100 range,
	 * so out-of-range values still trigger a redraw.
	 */
	public void setProgress(final int progress) {
		if (!this.loading)
			return;
		if (progress != this.progress) {
			this.progress = NumberUtils.range(progress, 0, 100);
			invalidateView();
		}
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		strokePaint.setColor(strokeColor);
		postInvalidate();
	}

	public void setStrokeMargin(int strokeMargin) {
		this.strokeMargin = strokeMargin;
		postInvalidate();
	}

	public void setStrokePaint(Paint paint) {
		strokePaint = paint;
		postInvalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		strokePaint.setStrokeWidth(strokeWidth);
		postInvalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		textPaint.setColor(textColor);
		postInvalidate();
	}

	/**
	 * Only stores the size; the text paint picks it up on the next reset().
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		postInvalidate();
	}

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Both fades last 500 ms; the hide fade fills the wedge to 100 at its start and, at its end,
	 * hides the view and resets it unless loading failed, so a failure message stays in place.
	 */
	private void createAnimations() {
		hideAnimation = new AlphaAnimation(1f, 0f);
		hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				progress = 100;
				postInvalidate();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
				if (!loadFailed)
					reset();
			}
		});

		showAnimation = new AlphaAnimation(0f, 1f);
		showAnimation.setDuration(500);
		showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		showAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * Repeated calls while loading are ignored; the posted work runs on the main thread, resets
	 * progress and restarts the fade-in after clearing any running animation.
	 */
	public void show() {
		if (loading) {
			return;
		}
		loading = true;
		post(new Runnable() {
			@Override
			public void run() {
				reset();
				if (getAnimation() != null) {
					clearAnimation();
				}
				startAnimation(showAnimation);
			}
		});
	}

	/**
	 * The paints are created last because they read the colours and sizes resolved here and in
	 * applyDefaults.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				ResourceStyleable.CircleProgressView, 0, 0);
		circleSize = a.getDimensionPixelSize(
				ResourceStyleable.CircleProgressView_inner_circle_size, 0);
		textSize = a.getDimensionPixelSize(
				ResourceStyleable.CircleProgressView_inner_text_size, 0);
		circleColor = a.getColor(
				ResourceStyleable.CircleProgressView_inner_circle_color, 0);
		textColor = a.getColor(
				ResourceStyleable.CircleProgressView_inner_text_color, 0);
		strokeWidth = a.getDimensionPixelSize(
				ResourceStyleable.CircleProgressView_stroke_width, 0);
		strokeColor = a.getColor(
				ResourceStyleable.CircleProgressView_stroke_color, 0);
		strokeMargin = a.getDimensionPixelSize(
				ResourceStyleable.CircleProgressView_stroke_margin, 0);
		progress = a.getInt(ResourceStyleable.CircleProgressView_current_progress, 0);
		a.recycle();
		applyDefaults(context);
		createAnimations();
		initPaints();
	}

	/**
	 * A value of 0 counts as absent, so an attribute explicitly set to 0 is also replaced;
	 * 0xAFFFFFFF is white with partial alpha.
	 */
	private void applyDefaults(Context context) {
		if (circleSize == 0) {
			circleSize = UIHelper.dip2px(30f);
		}
		if (textSize == 0) {
			textSize = UIHelper.sp2px(14f);
		}
		if (circleColor == 0) {
			circleColor = 0xAFFFFFFF;
		}
		if (textColor == 0) {
			textColor = 0xFFFFFFFF;
		}
		if (strokeWidth == 0) {
			strokeWidth = UIHelper.dip2px(2f);
		}
		if (strokeColor == 0) {
			strokeColor = 0xAFFFFFFF;
		}
		if (strokeMargin == 0) {
			strokeMargin = UIHelper.dip2px(5f);
		}
	}

	/**
	 * Clears the failure state and progress, restores the recorded size if the width was changed,
	 * and reapplies the text size to the paint.
	 */
	public void reset() {
		loadFailed = false;
		progress = 0;
		if (viewWidth != 0 && viewHeight != 0) {
			if (getLayoutParams().width != viewWidth) {
				getLayoutParams().width = viewWidth;
				getLayoutParams().height = viewHeight;
				setLayoutParams(getLayoutParams());
			}
		}
		textPaint.setTextSize(textSize);
		invalidateView();
	}

	/**
	 * loading is cleared at once so later setProgress calls are dropped; without animation the
	 * view is hidden and reset on the main thread immediately.
	 */
	public void dismiss(boolean animated) {
		loading = false;
		if (animated) {
			post(new Runnable() {
				@Override
				public void run() {
					if (getAnimation() != null) {
						clearAnimation();
					}
					startAnimation(hideAnimation);
				}
			});
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					setVisibility(View.GONE);
					reset();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

	}
}
