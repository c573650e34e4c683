/*
 * Implements pull-to-refresh by letting a ViewDragHelper drag the content child down while a
 * header child follows it from above. The first child is treated as the header and the second as
 * the content; the header is positioned directly above the content on every layout and on every
 * drag step. The drag callback decides whether a drag may start, limits and damps the vertical
 * offset, and reports start, pull percentage, refresh and release to the listener. On release the
 * content is animated back to top 0, and computeScroll keeps that animation running frame by
 * frame.
 */
package com.netease.gameforums.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.customview.widget.ViewDragHelper;

import com.netease.gameforums.baselib.utils.log.NELog;

/**
 * 下拉刷新
 * 通过ViewDragHelper改造下拉框架
 */

public class DragRefreshView extends FrameLayout {
    private ViewDragHelper dragHelper;
    private View headerView;
    /**
     * Both stay -1 until the first clamp call fills them from the header's measured width and its
     * layout-params height.
     */
    private int headerWidth = -1;
    private int headerHeight = -1;
    /**
     * Set once the drag reaches the header height and cleared on every release, so it remembers
     * that the full height was reached during this gesture.
     */
    private boolean readyToRefresh = false;

    public DragRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper(attrs, 0);
    }

    public DragRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(attrs, defStyleAttr);
    }

    private void initDragHelper(AttributeSet attrs, int defStyleAttr) {
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            // With fewer than two children headerView stays null, and the drag callback reads it
            // without checking.
            headerView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // FrameLayout stacks every child at the top, so the header is moved to end exactly where
        // the content's top edge is.
        if (getChildCount() > 1) {
            View headerView = getChildAt(0);
            View listView = getChildAt(1);
            //把headerView布局到listView的top上方
            headerView.layout(headerView.getLeft(), listView.getTop() - headerView.getHeight(), headerView.getRight(), listView.getTop());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper takes over the gesture once a vertical drag passes its touch slop on a child
        // that tryCaptureView accepts.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the following move and up events coming here, so the helper sees
        // the whole gesture.
        return true;
    }


    @Override
    public void computeScroll() {
        // Each frame of the settle started by smoothSlideViewTo advances here and requests another
        // frame until the helper reports it is finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // onStart fires on every successful capture, before any onPull for that drag.
            boolean canPull = canPull(child);
            if (canPull && refreshListener != null) {
                refreshListener.onStart();
            }
            return canPull;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            NELog.i("clampViewPositionVertical", top, dy);

            // Upward drags stop at the top padding, so the content can only move down from its
            // resting place.
            if (top < getPaddingTop()) {
                return getPaddingTop();
            } else {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) headerView.getLayoutParams();
                // The header height is read from its layout params rather than from its measured
                // size, so it must be set to a fixed value.
                if (headerHeight < 0) {
                    headerWidth = headerView.getMeasuredWidth();
                    headerHeight = marginLayoutParams.height;
                }
                // Beyond the header height the offset is pinned to that height; below it the
                // proposed top is pulled back by half of this step, e.g. top 40 with dy 10 gives
                // 35.
                if (top > marginLayoutParams.height) {

                    readyToRefresh = true;

                    return marginLayoutParams.height;
                } else {
                    //拉动的时候阻尼
                    return top - dy / 2;
                }

            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int l, int t, int dx, int dy) {
            super.onViewPositionChanged(changedView, l, t, dx, dy);
            NELog.i("positionChange", "changeView = " + changedView + "l = " + l + " t = " + t + " dx = " + dx + " dy = " + dy);
            // Keeps the header glued above the content at the new top t.
            headerView.layout(0, t - headerHeight, headerWidth, t);
            if (refreshListener != null) {
                // The percentage is relative to the header height: t 75 with a header of 150 gives
                // 50.
                refreshListener.onPull(Math.abs(t) * 100 / headerHeight);
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Any non-zero vertical range lets ViewDragHelper check the vertical touch slop, so
            // drags can start over clickable children.
            return 1;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // The refresh needs both the full height reached at some point and a release below
            // more than a third of the header, e.g. more than 50 for a header of 150, so dragging
            // back up cancels it.
            if (readyToRefresh && releasedChild.getTop() > headerHeight / 3) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
            // The content always slides back to top 0, whether or not a refresh was triggered.
            smoothSlideViewTo(releasedChild, releasedChild.getLeft(), 0);
            if (refreshListener != null) {
                refreshListener.onReleased();
            }
            readyToRefresh = false;

        }
    }

    /**
     * Returns false when no movement is needed; otherwise it schedules the first frame that
     * computeScroll continues.
     */
    boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        if (dragHelper.smoothSlideViewTo(child, finalLeft, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    /**
     * ScrollView, ListView and NestedScrollView count as pullable only when scrolled to the top. Any other
     * ViewGroup is pullable only when every descendant is. Plain views always are.
     */
    private boolean canPull(View childView) {
        NELog.i("canPull ", childView);
        if (childView instanceof ScrollView || childView instanceof ListView || childView instanceof NestedScrollView) {
            int scrollY = childView.getScrollY();

            // ListView scrolls its rows without changing scrollY, so the canScrollVertically(-1)
            // check is what detects its top position.
            return scrollY == 0 && !childView.canScrollVertically(-1);
        } else if (childView instanceof ViewGroup) {
            //递归检查所有子View是否都处于顶部
            ViewGroup childViewGroup = (ViewGroup) childView;

            int childCount = childViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (!canPull(childViewGroup.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private DragRefreshListener refreshListener;

    public void setListener(DragRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is dropped on detach, so it must be set again if the view is attached once
        // more.
        refreshListener = null;
    }

    public interface DragRefreshListener {
        /**
         * 手指拉动时的回调
         *
         * @param pullPrecent 手指的拖动的百分比
         */
        void onPull(int pullPrecent);

        /**
         * 释放触发的刷新
         */
        void onRefresh();

        /**
         * 拖动首先的调用，做相应的初始化
         */
        void onStart();

        /**
         * 界面回城前的调用
         */
        void onReleased();


    }
}
