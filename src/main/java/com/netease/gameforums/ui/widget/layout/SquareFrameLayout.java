/*
 * Frame layout that measures itself square by passing one chosen measure spec as both width and
 * height. The measure_mode XML attribute, read once at construction with default 0, picks which
 * spec: 0 the smaller size, 1 the larger, 2 the width, 3 the height.
 */
package com.netease.gameforums.ui.widget.layout;

import app.res.ids.ResourceStyleable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout{
	private int measureMode=0;

	public SquareFrameLayout(Context context) {
		this(context, null);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(11)
	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta=context.obtainStyledAttributes(attrs, ResourceStyleable.SquareFrameLayout);
		measureMode=ta.getInt(ResourceStyleable.SquareFrameLayout_measure_mode, measureMode);
		ta.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// Only sizes are compared, not modes. On a tie, w takes the height spec and h the width
		// spec. E.g. width 300 and height 500 make h the width spec, so mode 0 measures against
		// 300 by 300.
		int w=(width > height)? widthMeasureSpec: heightMeasureSpec;
		int h=(width > height)? heightMeasureSpec: widthMeasureSpec;
		switch (measureMode) {
		case 0:
			super.onMeasure(h, h); //以宽和高最小的尺寸
			break;
		case 1:
			super.onMeasure(w, w); //以宽和高最大的尺寸
			break;
		case 2:
			super.onMeasure(widthMeasureSpec, widthMeasureSpec); //以宽的尺寸
			break;
		case 3:
			super.onMeasure(heightMeasureSpec, heightMeasureSpec); //以高的尺寸
			break;
		}
	}
}
