/*
 * A ListView that detects taps itself. onTouchEvent records the down position, and on up it calls
 * performClick if the gesture was shorter than the tap timeout and moved less than the touch slop.
 * performClick only forwards to the listener kept by setOnClickListener and returns true. Every
 * event is still passed on to ListView handling.
 */
package com.netease.cc.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class TouchListView extends ListView {


    /**
     * Kept here rather than registered with View, so only this class's performClick invokes it.
     */
    private View.OnClickListener mClickListener;
    /**
     * 滑动门限
     */
    private int mTouchSlop;
    /**
     * 用来标识是否为点击事件
     */
    private float mX;
    private float mY;

    public TouchListView(Context context) {
        super(context);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public TouchListView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mX = ev.getX();
                mY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:

                // Straight-line distance from the down point: a down at (10,10) and an up at
                // (13,14) give 5 pixels.
                float moveRange = (float) Math.sqrt(Math.abs((mX - ev.getX())) * Math.abs(mX - ev.getX()) +

                        Math.abs((mY - ev.getY())) * Math.abs(mY - ev.getY()));

                //在点击超时以内且没有移动过 直接执行performClick,算点击事件
                if (ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getTapTimeout()
                        && moveRange < mTouchSlop) {
                    //没有移动原理,算点击事件
                    performClick();
                }
                // Both the time limit and the distance limit must hold; a slow press or a drag
                // never calls performClick.
                break;
            default:
                break;
        }
        // Always passes on to ListView, so scrolling and item clicks still work after a tap is
        // detected.
        return super.onTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean performClick() {
        // 监听到点击事件暂时不传递下去了
        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
        // Returns true whether or not a listener is set.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Does not call super, so View's own click listener setup never runs.
        mClickListener = l;
    }
}
