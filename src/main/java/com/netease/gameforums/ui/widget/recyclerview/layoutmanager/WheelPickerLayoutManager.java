/*
 * Lays out a RecyclerView as a wheel picker: children shrink and fade with their distance from the
 * centre, a LinearSnapHelper settles the nearest item in the middle, and the snapped position is
 * reported to an OnItemSelectedListener. Scroll calls and layout passes both run applyScaleEffect,
 * so the effect follows every movement. onLayoutChildren can also pad the RecyclerView and scroll
 * once to start at initialIndex. currentPosition holds the last reported position and is sent
 * again on later layout passes.
 */
package com.netease.gameforums.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.utils.log.NELog;

public class WheelPickerLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;

    /**
     * Created in the constructor but attached only in onAttachedToWindow; onScrollStateChanged
     * asks it which child is centred.
     */
    private LinearSnapHelper snapHelper;

    /** 轮播缩放的最小比例 */
    private float minScale = 0.5f;
    /** 是否启用透明度的联动 */
    private boolean alphaEnabled = true;

    /** 轮盘滚动到最初的位置 */
    private int initialIndex;
    /**
     * Distance of the one-time start scroll: the padded offset minus half an item, so the target
     * item's centre lands on the padding edge.
     */
    private int scrollOffset;
    /**
     * Cleared only after the initialIndex > 0 branch has run, so padding and the start scroll
     * happen once.
     */
    private boolean needsInitialScroll = true;

    /** 当前选中的记录位置 */
    private int currentPosition = 0;

    /** item的监听 */
    private OnItemSelectedListener itemSelectedListener;

    /**
     * The snap helper is created here but needs a RecyclerView, so it is wired up when the manager
     * is attached to the window.
     */
    public WheelPickerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        snapHelper = new LinearSnapHelper();
    }

    /**
     * Scale falls linearly from 1 at the parent's centre to minScale at a distance of half the
     * parent or more. Example: height 400 (half 200), minScale 0.5; a child centred at 100 gets 1
     * - 0.5 * 100 / 200 = 0.75, and one centred at -50 is clamped to distance 200, giving 0.5.
     */
    private void applyScaleEffect() {
        int halfOfParent = (getOrientation() == VERTICAL ?
                getHeight() : getWidth()) >> 1;

        int count = getChildCount();
        float scale;
        int childStart;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (getOrientation() == VERTICAL) {
                // Start plus end, halved below, gives the child's centre along the scroll axis,
                // decorations included.
                childStart = getDecoratedTop(child) + getDecoratedBottom(child);
            } else {
                childStart = getDecoratedLeft(child) + getDecoratedRight(child);
            }
            childStart = childStart >> 1;

            scale = 1 - (1 - minScale) * Math.min(halfOfParent, Math.abs(halfOfParent - childStart)) / halfOfParent;
            // With minScale at 1 or above the size is left as is, but alpha still takes the
            // computed value when alphaEnabled is set.
            if (minScale < 1) {
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            if (alphaEnabled) {
                child.setAlpha(scale);
            } else {
                child.setAlpha(1.0f);
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children fill the cross axis and wrap along the scroll axis, so one item measures one
        // step of the wheel.
        return getOrientation() == VERTICAL ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // Snapping starts only once the manager is attached to a RecyclerView.
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // Pre-layout passes and empty data sets get no effect, start scroll or callback.
        if (state.getItemCount() == 0 || state.isPreLayout()) {
            return;
        }

        final int childCount = getChildCount();
        if (needsInitialScroll && childCount > 0) {
            if (initialIndex > 0) {
                final View firstView = getChildAt(0);
                int firstViewWidth = firstView.getMeasuredWidth();
                int firstViewHeight = firstView.getMeasuredHeight();

                int offset = 0;
                int visibleCount = 0;
                if (this.getOrientation() == HORIZONTAL) {
                    // How many whole items fit in the view, measured from the first child.
                    // Example: height 500 and items 100 tall give 5.
                    visibleCount = recyclerView.getWidth() / firstViewWidth;
                    offset = firstViewWidth;
                } else {
                    visibleCount = recyclerView.getHeight() / firstViewHeight;
                    offset = firstViewHeight;
                }
                NELog.i("onLayoutChildren", firstViewWidth, firstViewHeight, recyclerView.getHeight(), childCount,
                        visibleCount);

                // Example: 5 visible items and initialIndex 2 give diff 3, offset 300 and
                // scrollOffset 300 - 50 = 250.
                int diff = Math.abs(visibleCount - initialIndex);
                offset *= diff;
                scrollOffset = offset - (this.getOrientation() == VERTICAL ?
                        firstViewHeight >> 1 : firstViewWidth >> 1);

                // Without clipToPadding off, items scrolled into the added padding would not be
                // drawn.
                recyclerView.setClipToPadding(false);
                int paddingLeft = this.getOrientation() == HORIZONTAL ?
                        offset : recyclerView.getPaddingLeft();
                int paddingTop = this.getOrientation() == VERTICAL ?
                        offset : recyclerView.getPaddingTop();
                int paddingRight = this.getOrientation() == HORIZONTAL ?
                        offset : recyclerView.getPaddingRight();
                int paddingBottom = this.getOrientation() == VERTICAL ?
                        offset : recyclerView.getPaddingBottom();

                recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                if (this.getOrientation() == VERTICAL) {
                    // A negative delta scrolls back toward the start, into the new leading
                    // padding.
                    scrollVerticallyBy(-scrollOffset, recycler, state);
                } else {
                    scrollHorizontallyBy(-scrollOffset, recycler, state);
                }
                applyScaleEffect();

                notifySelected(currentPosition);
                needsInitialScroll = false;
            } else {
                applyScaleEffect();
                // Later layout passes re-apply the effect and repeat the last selection. Position
                // 0 is not reported from here.
                if (currentPosition > 0) {
                    notifySelected(currentPosition);
                }
            }
        } else {
            applyScaleEffect();
            if (currentPosition > 0) {
                notifySelected(currentPosition);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a settled list reports a selection. The snapped child's adapter position is taken
        // as the selected item.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (itemSelectedListener != null && snapHelper != null) {
                int index = getPosition(snapHelper
                        .findSnapView(this));
                notifySelected(index);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling runs before super moves the children, so it uses positions from before this
        // scroll step.
        applyScaleEffect();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        applyScaleEffect();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Negative positions are ignored. currentPosition is stored even without a listener, so a
     * listener set later still gets the right value on the next layout.
     */
    private void notifySelected(int position) {
        if (position < 0) {
            return;
        }
        currentPosition = position;

        if (itemSelectedListener == null) {
            return;
        }
        // May be null when that position has no laid-out view holder, hence the @Nullable holder
        // parameter.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        itemSelectedListener.onItemSelected(holder, position);
    }


    /** -------------------------------------------------------------------------------------------
     *  ---------------------------------- 外部接口 ---------------------------------
     *  ----------------------------------------------------------------------------------------- */
    public interface OnItemSelectedListener {
        /**
         * 回调当前选中
         * @param holder  ViewHolder
         * @param position 当前选中的位置
         */
        void onItemSelected(@Nullable RecyclerView.ViewHolder holder, int position);
    }
}
