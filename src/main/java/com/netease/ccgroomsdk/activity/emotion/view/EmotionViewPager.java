/*
 * Pager that stops intercepting drags while a preview popup shows, so the grid under the finger
 * keeps receiving moves for slide-to-preview.
 */
package com.netease.ccgroomsdk.activity.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EmotionViewPager extends ViewPager {
    public EmotionViewPager(Context context) {
        super(context);
    }

    public EmotionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only move events are blocked; other actions still go to ViewPager's default
        // interception.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && EmotionPreviewPopup.isShowing) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
