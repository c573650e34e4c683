/*
 * Pager of emotion categories that leaves swipes inside a category to the inner page pager. It
 * only considers intercepting when the current category's inner pager is on its first or last
 * page. Even then it only takes a drag moving outward from the inner pages. The adapter must be an
 * EmotionTypePagerAdapter.
 */
package com.netease.ccgroomsdk.activity.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.netease.ccgroomsdk.activity.emotion.adapter.EmotionTypePagerAdapter;

public class EmotionTabViewPager extends ViewPager {
    public EmotionTabViewPager(Context context) {
        super(context);
    }

    public EmotionTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float touchDownX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float maxHeight = ((EmotionTypePagerAdapter) getAdapter()).instantiatePage(this, getCurrentItem()).getPageHeight();
        // Touches below the current category's page height are left to the children.
        if (ev.getY() > maxHeight) {
            return false;
        }
        int pageIndex = ((EmotionTypePagerAdapter) getAdapter()).instantiatePage(this, getCurrentItem()).getCurrentPage();
        int pageCount = ((EmotionTypePagerAdapter) getAdapter()).instantiatePage(this, getCurrentItem()).getPageCount();
        // On a middle inner page the tab pager never intercepts.
        if (pageIndex != 0 && pageIndex != pageCount - 1) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (EmotionPreviewPopup.isShowing) {
                    return false;
                }
                // With a single inner page, both directions may switch categories.
                if (pageCount != 1) {
                    if (pageIndex == 0) {
                        // Example: on the first inner page, a leftward drag (negative dx) stays
                        // with the inner pager, while a rightward drag falls through to ViewPager
                        // handling.
                        if (ev.getX() - touchDownX < 0) {
                            return false;
                        }
                    } else if (pageIndex == pageCount - 1) {
                        if (ev.getX() - touchDownX > 0) {
                            return false;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
