/*
 * Adds a scroll direction to each ViewPager onPageScrolled callback by comparing the pixel offset
 * with the one from the previous call.
 */
package com.netease.gameforums.ui.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * 重写的ScrollListener
 * <p>
 * 在onPageScrolled中添加了一个滑动方向的判断：
 *
 * @see PageScrollListener#onPageScrollDirection(int, float, int, int)
 * <p>
 * 左滑：-1, 右滑：1, 静止: 0
 */
public abstract class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Starts at -1, so the first nonzero offset compares as larger and reports 1.
     */
    private int lastPositionOffsetPixels = -1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int direction;
        if (positionOffset != 0) {
            // An unchanged or falling pixel offset reports -1 and a rising one reports 1.
            direction = lastPositionOffsetPixels >= positionOffsetPixels ? -1 : 1;
        } else {
            direction = 0;
        }
        lastPositionOffsetPixels = positionOffsetPixels;

        onPageScrollDirection(position, positionOffset, positionOffsetPixels, direction);
    }

    public void onPageScrollDirection(int position, float positionOffset, int positionOffsetPixels,
                                      int direction) {
    }
}
