/*
 * Draws a circular progress indicator: a full background ring with a progress arc over it,
 * optionally with a centred percent label. The two-argument constructor reads the XML attributes,
 * while size, arc bounds and paint styles are fixed in onAttachedToWindow from the layout params.
 * In spinning style start loops animationRunnable on the main looper to rotate a short arc, and
 * stop or detaching ends the loop. Text mode instead draws the angle and percent given to
 * setValue.
 */
package com.netease.cc.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.ccgroomsdk.R;

@SuppressLint({"HandlerLeak", "HandlerLeak"})
public class CircleProgressBar extends View {

    /**
     * The progress bar width.
     */
    private int progressWidth = 4;

    /**
     * The progress circle width.
     */
    private int circleWidth = 4;

    /**
     * The sweep length of the spinning bar.
     */
    private float barLength = 0;

    /**
     * The length ratio between bar and circle
     */
    private int lengthRatio = 8;

    /**
     * The progress bar current progress.
     */
    private float progress = 0.0F;

    /**
     * Center on the view
     */
    private RectF arcBounds;

    /**
     * The currently animation style.
     */
    private int style = 1;

    /**
     * The animation speed.
     */
    private int animationStep = 8;

    /**
     * The progress circle padding
     */
    private float padding = 3;

    /**
     * Paints to draw the circle, bar and text.
     */
    private Paint circlePaint, progressPaint, textPaint;

    /**
     * The style for the progress bar color and circle color.
     */
    private int circleColor = 0xFF888888, progressColor = 0xFFFF0000, textColor = 0xFF888888;

    /**
     * The text size.
     */
    private int textSize = 0;

    /**
     * The progress bar percent.
     */
    private int percent = 0;

    /**
     * If should we draw the text.
     */
    private boolean drawText = false;

    /**
     * The handler to post messages.
     */
    private Handler handler;

    public CircleProgressBar(Context context) {
        // Uses the application context, so the view holds no activity context.
        super(context.getApplicationContext());
        initPaints();
    }

    private void initRect() {
        // Bounds come from the layout params, not the measured size, inset by padding on every
        // side; 100 by 100 params with padding 3 give a ring spanning 3 to 97 on both axes.
        arcBounds = new RectF(padding, padding, getLayoutParams().width - padding, getLayoutParams().height - padding);
    }

    private void setUpBarLength(final int size) {
        // Inner circumference divided by lengthRatio, used directly as sweep degrees by
        // drawSpinningArc; size 100, padding 3 and ratio 8 give 94 × π / 8 ≈ 36.9.
        barLength = (float) ((size - padding * 2) * Math.PI) / lengthRatio;
    }


    public float getPadding() {
        return padding;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If either side is negative, such as MATCH_PARENT or WRAP_CONTENT, both fall back to 100,
        // before the bar length, bounds and paints that read them are set up.
        if (getLayoutParams().width < 0 || getLayoutParams().height < 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            getLayoutParams().height = 100;
            params.width = 100;
        }
        setUpBarLength(getLayoutParams().width);
        initRect();
        applyPaintStyle();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawText) {
            // Start 360 with sweep 360 draws the whole ring; the progress arc starts at -90 so it
            // grows clockwise from the top.
            canvas.drawArc(arcBounds, 360, 360, false, circlePaint);
            canvas.drawArc(arcBounds, -90, progress, false, progressPaint);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // 计算文字高度
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            // 计算文字baseline
            float textBaseY = getHeight() - (getHeight() - fontHeight) / 2 - fontMetrics.bottom;
            canvas.drawText(percent + "%", getWidth() / 2, textBaseY, textPaint);
        } else {
            canvas.drawArc(arcBounds, 360, 360, false, circlePaint);
            switch (style) {
                case 1:
                    drawSpinningArc(canvas);
                    break;
                case 2:
                    drawProgressArc(canvas);
                    break;
            }
        }
    }

    /**
     * Set the progress bar color.
     */
    public void setBarColor(int color) {
        // Read only by applyPaintStyle, so it takes effect at the next attach.
        progressColor = color;
    }

    /**
     * Set the progress bar padding.
     */
    public void setPadding(float padding) {
        // Reaches the bar length and arc bounds only when they are rebuilt on attach.
        this.padding = padding;
    }

    /**
     * Set the progress.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Draw the spinning arc while loading is happening.
     */
    private void drawSpinningArc(Canvas canvas) {
        canvas.drawArc(arcBounds, progress - 90, barLength, false, progressPaint);
    }

    /**
     * Init the paints that will be used to draw.
     */
    private void initPaints() {
        circlePaint = new Paint();
        progressPaint = new Paint();
        textPaint = new Paint();
    }

    /**
     * Apply the styles for the paint.
     */
    private void applyPaintStyle() {
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleWidth);

        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);

        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    /**
     * Apply attributes from the XML.
     */
    private void loadAttributes(TypedArray attrs) {
        circleColor = attrs.getColor(R.styleable.ccgroomsdk__CircleProgressBar_ccgroomsdk__progressbarCircleColor, circleColor);
        progressColor = attrs.getColor(R.styleable.ccgroomsdk__CircleProgressBar_ccgroomsdk__progressbarColor, progressColor);
        textColor = attrs.getColor(R.styleable.ccgroomsdk__CircleProgressBar_ccgroomsdk__textColor, textColor);
        // Read as a dimension and truncated to an int.
        lengthRatio = (int) attrs.getDimension(R.styleable.ccgroomsdk__CircleProgressBar_ccgroomsdk__progressbarLengthRatio, lengthRatio);
        padding = attrs.getDimension(R.styleable.ccgroomsdk__CircleProgressBar_ccgroomsdk__padding, padding);
        textSize = (int) attrs.getDimension(R.styleable.ccgroomsdk__CircleProgressBar_ccgroomsdk__textSize, textSize);
        drawText = attrs.getBoolean(R.styleable.ccgroomsdk__CircleProgressBar_ccgroomsdk__drawText, drawText);
    }

    public void stop() {
        progress = 0;
        // Nulling the handler ends the loop, because animationRunnable reposts itself only while a
        // handler exists; pending posts are removed too.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Every 15 ms the arc advances animationStep degrees and wraps to 0 past 360, about 8
            // × 66.7 ≈ 533 degrees per second.
            progress += animationStep;
            if (progress > 360) {
                progress = 0;
            }
            if (null != handler) {
                handler.postDelayed(this, 15);
            }
            invalidate();
        }
    };

    /**
     * Draw the progress arc.
     */
    private void drawProgressArc(Canvas canvas) {
        canvas.drawArc(arcBounds, -90, progress, false, progressPaint);
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per start: clamps the sweep to a full circle and redraws without
            // reposting.
            if (progress > 360) {
                progress = 360;
            }
            invalidate();
        }
    };

    // Creates the main-looper handler on the first call or after stop; a style other than 1 or 2
    // posts nothing.
    public void start() {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        switch (style) {
            case 1:
                handler.post(animationRunnable);
                break;
            case 2:
                handler.post(finishRunnable);
                break;

        }

    }

    // Sets the label value and the sweep angle in degrees drawn in text mode, then requests a
    // redraw.
    public void setValue(int v, float angle) {
        percent = v;
        progress = angle;
        invalidate();
    }

    @SuppressLint("CustomViewStyleable")
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        // Attributes are loaded before initPaints, but the paints get their colours and sizes only
        // in applyPaintStyle on attach.
        loadAttributes(context.getApplicationContext().obtainStyledAttributes(attrs, R.styleable.ccgroomsdk__CircleProgressBar));
        initPaints();
    }
}
