/*
 * Linear layout that squares itself along its orientation: horizontal passes the width spec for
 * both dimensions, anything else the height spec.
 */
package com.netease.gameforums.ui.widget.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据布局方向保持宽高为正方形的布局
 */
public class SquareLayout extends LinearLayout{
	
public SquareLayout(Context context) {
		this(context, null);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(11)
	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. a vertical layout offered 400 of height is measured against a 400 by 400 spec pair,
		// whatever width it was given.
		if (getOrientation()==HORIZONTAL) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}else {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}
}
