/*
 * A ViewPager that, when checking whether a child can scroll before paging, asks TouchImageView
 * children through canScrollByDelta with the negated dx and uses the default check for any other
 * view.
 */
package com.netease.cc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TouchImageViewPager extends ViewPager {
    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            return ((TouchImageView) v).canScrollByDelta(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
