/*
 * A ScrollView that shows every touch event it dispatches to a single optional listener before
 * normal dispatch, without changing how the event is handled.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollableView extends ScrollView {

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    private TouchListener touchListener;

    public ScrollableView(Context context) {
        super(context);
    }

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds one listener only: a second call replaces the first, and removeOnTouchListener clears
     * it.
     */
    public void addOnTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // Called even for events that a child or the scroll will then consume.
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void removeOnTouchListener() {
        touchListener = null;
    }

}
