package com.netease.gameforums.ui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that can draw its own rounded background (a solid fill, or a stroke only when
 * hollow), take one theme colour for its text and stroke, and show a loading text whose dots
 * cycle until other text is set.
 */
public class NETextView extends AppCompatTextView {
    private GradientDrawable shape;
    private int solidColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private boolean strokeEnabled;
    private boolean hollow;
    private CharSequence loadingText;
    private int loadingDots;
    private long loadingPeriod;
    private final Runnable loadingTick = new Runnable() {
        @Override
        public void run() {
            loadingDots = (loadingDots + 1) % 4;
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < loadingDots; i++) {
                dots.append('.');
            }
            NETextView.super.setText(loadingText + dots.toString(), BufferType.NORMAL);
            postDelayed(this, loadingPeriod);
        }
    };

    public NETextView(Context context) {
        this(context, null);
    }

    public NETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateShape() {
        if (shape == null) {
            shape = new GradientDrawable();
            shape.setCornerRadius(getResources().getDisplayMetrics().density * 4);
            setBackground(shape);
        }
        shape.setColor(hollow ? Color.TRANSPARENT : solidColor);
        shape.setStroke(strokeEnabled || hollow ? strokeWidth : 0, strokeColor);
    }

    public void setSolidColor(int color) {
        solidColor = color;
        updateShape();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        updateShape();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        updateShape();
    }

    public void setStrokeEnabled(boolean enabled) {
        strokeEnabled = enabled;
        updateShape();
    }

    public void setBorderColor(int color) {
        setStrokeColor(color);
    }

    public void setBorderWidth(int width) {
        setStrokeWidth(width);
    }

    public void setBorderEnabled(boolean enabled) {
        setStrokeEnabled(enabled);
    }

    /**
     * A hollow view draws its stroke only; otherwise it is filled with the solid colour.
     */
    public void setHollow(boolean hollow) {
        this.hollow = hollow;
        updateShape();
    }

    /**
     * One colour for the text and, when a background is drawn, its stroke.
     */
    public void setThemeColor(int color) {
        setTextColor(color);
        if (shape != null) {
            setStrokeColor(color);
        }
    }

    public void setAccentColor(int color) {
        setThemeColor(color);
    }

    public void setTextColorCompat(int color) {
        setTextColor(color);
    }

    /**
     * Shows text followed by one to three dots, cycling once per duration in ms, until other text
     * is set.
     */
    public void setLoadingText(CharSequence text, int duration) {
        setText(text);
        loadingText = text;
        loadingDots = 0;
        loadingPeriod = Math.max(1, duration / 4);
        postDelayed(loadingTick, loadingPeriod);
    }

    public void setLoadingText(CharSequence text) {
        setLoadingText(text, 2000);
    }

    public void setPlaceholderText(CharSequence text, int duration) {
        setLoadingText(text, duration);
    }

    public void setTextWithDuration(CharSequence text, int duration) {
        setLoadingText(text, duration);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (loadingText != null) {
            removeCallbacks(loadingTick);
            loadingText = null;
        }
        super.setText(text, type);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(loadingTick);
    }
}
