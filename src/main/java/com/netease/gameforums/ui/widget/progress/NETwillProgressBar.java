package com.netease.gameforums.ui.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled to a percentage (0 to 100) with diagonal stripes; the fill can grow in
 * with an animation, and in percent mode the value is written at the end of the fill.
 */
public class NETwillProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private float shownProgress;
    private boolean animationEnabled;
    private boolean percentMode;
    private ValueAnimator animator;

    public NETwillProgressBar(Context context) {
        this(context, null);
    }

    public NETwillProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setColor(Color.WHITE);
        stripePaint.setColor(0x33000000);
        stripePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setColor(int color) {
        setProgressColor(color);
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setShowAnimation(boolean enabled) {
        setAnimationEnabled(enabled);
    }

    public void setPercentMode(boolean percentMode) {
        this.percentMode = percentMode;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, animationEnabled);
    }

    public void setProgress(float progress, boolean animate) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(0, this.progress);
            animator.setDuration(500);
            animator.addUpdateListener(a -> {
                shownProgress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shownProgress = this.progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, trackPaint);
        float right = w * shownProgress / 100f;
        canvas.drawRect(0, 0, right, h, progressPaint);
        canvas.save();
        canvas.clipRect(0, 0, right, h);
        for (float x = -h; x < right; x += h) {
            canvas.drawLine(x, h, x + h, 0, stripePaint);
        }
        canvas.restore();
        if (percentMode) {
            String text = Math.round(shownProgress) + "%";
            float x = Math.min(right + 4, w - textPaint.measureText(text));
            canvas.drawText(text, Math.max(0, x), (h - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
        }
    }
}
