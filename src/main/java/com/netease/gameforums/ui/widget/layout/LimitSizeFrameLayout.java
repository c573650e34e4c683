/*
 * Wraps FrameLayout so its measured width and height stay within configurable lower and upper
 * limits. The constructor reads each limit from layout attributes, either as a pixel size or as a
 * fraction of the parent. onMeasure passes each incoming MeasureSpec through measureWidth or
 * measureHeight before FrameLayout measures against the result. Each of these first raises the
 * spec size to the minimum and then caps it at the maximum. Without a parent the specs are used
 * unchanged.
 */
package com.netease.gameforums.ui.widget.layout;

import app.res.ids.ResourceStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LimitSizeFrameLayout extends FrameLayout {

    /**
     * Fractions of the parent size, clamped to 1 when used. Each fraction applies only when the
     * matching pixel limit is not positive.
     */
    private float maxWidthRatio;
    private float maxHeightRatio;
    private float minHeightRatio;
    private float minWidthRatio;
    /**
     * Zero, the value when the attribute is absent, turns the pixel limit off and lets the
     * matching ratio take over.
     */
    private int maxWidth;
    private int maxHeight;
    private int minWidth;
    private int minHeight;


    public LimitSizeFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Returns a rebuilt spec instead of a size. With an AT_MOST spec of 1000, maxHeight 0 and
     * maxHeightRatio 0.6, the cap is round(1000 * 0.6) = 600 and the result is AT_MOST 600.
     */
    private int measureHeight(int parentHeight, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int inputValue = MeasureSpec.getSize(measureSpec);
        int outputValue = inputValue;
        boolean needSetSizeFlag = false;

        // 先按最小高度放大，再按最大高度限制
        int targetMinValue = Math.min(this.minHeight, parentHeight);
        if (this.minHeight > 0) {
            if (inputValue < targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        } else if (this.minHeightRatio > 0) {
            targetMinValue = Math.round(parentHeight * Math.min(this.minHeightRatio, 1f));
            if (inputValue < targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        }

        // targetMinValue is reused for the upper bound. The cap applies to the already raised
        // value, so when the limits conflict the maximum wins.
        targetMinValue = Math.min(this.maxHeight, parentHeight);
        if (this.maxHeight > 0) {
            if (outputValue > targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        } else if (this.maxHeightRatio > 0) {
            targetMinValue = Math.round(parentHeight * Math.min(this.maxHeightRatio, 1f));
            if (outputValue > targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        }
        // An UNSPECIFIED spec whose size was changed becomes EXACTLY, so the limit is enforced.
        // Otherwise the original mode is kept with the new size.
        return MeasureSpec.makeMeasureSpec(outputValue, needSetSizeFlag && mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : mode);
    }


    private int measureWidth(int parentWidth, int measureSpec) {

        int mode = MeasureSpec.getMode(measureSpec);
        int inputValue = MeasureSpec.getSize(measureSpec);
        int outputValue = inputValue;
        boolean needSetSizeFlag = false;

        // 先按最小宽度放大，再按最大宽度限制
        int targetMinValue = Math.min(this.minWidth, parentWidth);
        // Unlike measureHeight, this tests the capped value, so a parentWidth of 0 also falls
        // through to the ratio branch even when minWidth is set.
        if (targetMinValue > 0) {
            if (inputValue < targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        } else if (this.minWidthRatio > 0) {
            targetMinValue = Math.round(parentWidth * Math.min(this.minWidthRatio, 1f));
            if (inputValue < targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        }

        targetMinValue = Math.min(this.maxWidth, parentWidth);
        if (this.maxWidth > 0) {
            if (outputValue > targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        } else if (this.maxWidthRatio > 0) {
            targetMinValue = Math.round(parentWidth * Math.min(this.maxWidthRatio, 1f));
            if (outputValue > targetMinValue) {
                outputValue = targetMinValue;
                needSetSizeFlag = true;
            }
        }
        return MeasureSpec.makeMeasureSpec(outputValue, needSetSizeFlag && mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : mode);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Returns the attribute value as read, before the clamp to 1 used during measuring.
     */
    public float getMaxHeightRatioInParent() {
        return maxHeightRatio;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public float getMaxWidthRatioInParent() {
        return maxWidthRatio;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public float getMinHeightRatioInParent() {
        return minHeightRatio;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public float getMinWidthRatioInParent() {
        return minWidthRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        View parentView = (View) getParent();

        if (parentView == null) {
            //  没有父view，就不限制
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 1. 获取父view的可用高度和宽度
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 按限制重新计算测量规格
        widthMeasureSpec = measureWidth(parentWidth, widthMeasureSpec);
        heightMeasureSpec = measureHeight(parentHeight, heightMeasureSpec);

        // FrameLayout measures its children and itself against the rewritten specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }


    public LimitSizeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each read falls back to the field's current value. That is still zero because the fields
        // have no initializers, so an omitted attribute leaves that limit off.
        TypedArray typePicker = context.obtainStyledAttributes(attrs, ResourceStyleable.LimitSizeFrameLayout);
        this.maxWidthRatio = typePicker.getFloat(ResourceStyleable.LimitSizeFrameLayout_maxWidth_Ratio, maxWidthRatio);
        this.maxHeightRatio = typePicker.getFloat(ResourceStyleable.LimitSizeFrameLayout_maxHeight_Ratio, maxHeightRatio);
        this.minWidthRatio = typePicker.getFloat(ResourceStyleable.LimitSizeFrameLayout_minWidth_Ratio, minWidthRatio);
        this.minHeightRatio = typePicker.getFloat(ResourceStyleable.LimitSizeFrameLayout_minHeight_Ratio, minHeightRatio);
        this.maxWidth = typePicker.getDimensionPixelSize(ResourceStyleable.LimitSizeFrameLayout_maxWidth, maxWidth);
        this.maxHeight = typePicker.getDimensionPixelSize(ResourceStyleable.LimitSizeFrameLayout_maxHeight, maxHeight);
        this.minWidth = typePicker.getDimensionPixelSize(ResourceStyleable.LimitSizeFrameLayout_minWidth, minWidth);
        this.minHeight = typePicker.getDimensionPixelSize(ResourceStyleable.LimitSizeFrameLayout_minHeight, minHeight);
        // Returns the TypedArray to the system for reuse; it must not be read after this.
        typePicker.recycle();

    }


}
