package com.netease.gameforums.ui.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator of slanted bars, one per page, the current one filled; hidden for a single page.
 * It follows a bound ViewPager, or a Banner that it is added to as its PageIndicator.
 */
public class TwillIndicatorView extends View implements ViewPager.OnPageChangeListener, PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ViewPager viewPager;
    private int pageCount, current;

    public TwillIndicatorView(Context context) {
        this(context, null);
    }

    public TwillIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    private int getCount() {
        return viewPager == null ? pageCount : viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float barWidth = 12 * density, barHeight = 3 * density, gap = 4 * density, slant = 2 * density;
        float total = count * barWidth + (count - 1) * gap;
        float left = (getWidth() - total) / 2, top = (getHeight() - barHeight) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x66FFFFFF);
            float x = left + i * (barWidth + gap);
            path.reset();
            path.moveTo(x + slant, top);
            path.lineTo(x + barWidth, top);
            path.lineTo(x + barWidth - slant, top + barHeight);
            path.lineTo(x, top + barHeight);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
