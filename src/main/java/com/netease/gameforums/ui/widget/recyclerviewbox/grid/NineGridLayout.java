/*
 * Measures and places item views for the box widget as a grid. A single item keeps its own
 * measured height within the available space, while several items become equal squares in rows of
 * three, or two by two when there are four. onMeasureChildren stores the incoming specs and item
 * count in a LayoutState, picks one of three measuring paths and passes the resulting specs to
 * setMeasuredDimension. onLayoutChildren then positions the already measured children inside the
 * state's bounds. Children not yet present are fetched during measuring through acquireViewHolder,
 * then bound and attached by attachChild; for a single item, acquireViewHolder reuses holders that
 * shouldKeepView has put into a private pool.
 */
package com.netease.gameforums.ui.widget.recyclerviewbox.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.SimplePool;
import com.netease.gameforums.ui.widget.recyclerviewbox.RecyclerViewBox;

public class NineGridLayout extends RecyclerViewBox.LayoutManager {
    /**
     * Gap in pixels between neighbouring cells, both across and down; cell sizes subtract it twice
     * because three columns have two gaps.
     */
    private int spacing = 0;

    /**
     * Holds view holders for the single-item case only; the constructor sizes it with 9.
     */
    SimplePool<RecyclerViewBox.ViewHolder> holderPool;
    /**
     * Specs and item count from the latest measure pass, shared by the measuring helpers and
     * acquireViewHolder.
     */
    private LayoutState layoutState;

    public NineGridLayout(int space) {
        spacing = space;
        holderPool = new SimplePool<>(9);
        layoutState = new LayoutState();
    }

    /**
     * Used when both specs are EXACTLY: the cell is the smaller of the width-based and
     * height-based sizes, so a three-by-three grid fits both ways. For example, content of 320 by
     * 260 with spacing 10 gives min(100, 80) = 80. The stored specs stay the incoming ones.
     */
    private void measureSquareGrid(RecyclerViewBox.State state, int widthSpec, int heightSpec) {
        int recyclerHeight = View.MeasureSpec.getSize(heightSpec) - getRecyclerView().getPaddingTop() - getRecyclerView().getPaddingBottom();
        int recyclerWidth = View.MeasureSpec.getSize(widthSpec) - getRecyclerView().getPaddingLeft() - getRecyclerView().getPaddingRight();
        final int count = state.getItemCount();

        {
            int childSize = Math.min((recyclerWidth - (spacing << 1)) / 3, (recyclerHeight - (spacing << 1)) / 3);
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                measureChild(child, i, View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY)
                        , View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY));
            }
        }
        layoutState.widthSpec = widthSpec;
        layoutState.heightSpec = heightSpec;
    }

    /**
     * 单张图片按自身高度测量，多张图片按正方形格子测量
     */
    @Override
    public void onMeasureChildren(@NonNull SimplePool<RecyclerViewBox.ViewHolder> recycler, @NonNull RecyclerViewBox.State state, int widthSpec, int heightSpec) {
        //重置宽高，每次onMeasureChildren 都是新的值
        layoutState.widthSpec = widthSpec;
        layoutState.heightSpec = heightSpec;
        // Recorded before any measureChild call, because acquireViewHolder reads it to decide
        // whether to use the single-item pool.
        layoutState.childCount = state.getItemCount();
        // Done before any child is looked up, so the getChildAt calls below see the views as they
        // are after recycling.
        if (state.isDataChanged()) recycleAllViews();
        if (state.getItemCount() == 1) {
            int recyclerHeight = View.MeasureSpec.getSize(heightSpec) - getRecyclerView().getPaddingTop() - getRecyclerView().getPaddingBottom();
            int recyclerWidth = View.MeasureSpec.getSize(widthSpec) - getRecyclerView().getPaddingLeft() - getRecyclerView().getPaddingRight();
            // A height of zero or less, such as an unspecified spec with size 0, falls back to the
            // content width so the lone item still gets a bound.
            if (recyclerHeight <= 0) recyclerHeight = recyclerWidth;
            View child = getChildAt(0);
            // The lone item takes the whole width spec and at most the available height;
            // measureChild returns the view it used, fetching one when getChildAt(0) had none.
            child = measureChild(child, 0, widthSpec
                    , View.MeasureSpec.makeMeasureSpec(recyclerHeight, View.MeasureSpec.AT_MOST));
            layoutState.widthSpec = widthSpec;
            // The reported height follows the measured child, e.g. a child measuring 180 yields an
            // AT_MOST spec of 180 rather than the parent's limit.
            layoutState.heightSpec = View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        } else if(View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY){
            // Both sides are fixed, so the cells are squares that fit inside both.
            measureSquareGrid(state, widthSpec, heightSpec);
        } else{
            // At least one side is free: cells are sized from the fixed side and the other side is
            // derived from the grid.
            measureByMode(state, widthSpec, heightSpec);
        }
        setMeasuredDimension(layoutState.widthSpec, layoutState.heightSpec);
    }

    @Override
    protected RecyclerViewBox.ViewHolder acquireViewHolder(int position) {
        // A lone item draws from holderPool, creating a holder only when the pool yields none, and
        // is bound to the position either way; other counts use the base class.
        if (layoutState.childCount == 1) {
            RecyclerViewBox.ViewHolder holder = holderPool.acquire();
            holder = holder == null ? createViewHolder(position) : holder;
            bindViewHolder(holder, position);
            return holder;
        }
        return super.acquireViewHolder(position);
    }

    /**
     * Works out rows and columns for the item count, then sizes cells from one content side and
     * rebuilds the spec of the other side from the grid.
     */
    private void measureByMode(RecyclerViewBox.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        int recyclerHeight = View.MeasureSpec.getSize(heightSpec) - getRecyclerView().getPaddingTop() - getRecyclerView().getPaddingBottom();
        int recyclerWidth = View.MeasureSpec.getSize(widthSpec) - getRecyclerView().getPaddingLeft() - getRecyclerView().getPaddingRight();
        int rowCount = 0;
        int columnCount = 0;
        final int count = state.getItemCount();

        // Rows are the count divided by three, rounded up: 7 items give 3 rows and 5 items give 2.
        if (count % 3 == 0) {
            rowCount = count / 3;
        } else {
            rowCount = count / 3 + 1;
        }
        // With fewer than three items there is one column per item.
        if (count >= 3) {
            columnCount = 3;
        } else {
            columnCount = count;
        }
        // Four items form a two-by-two grid, matching the wrap after the second child in
        // onLayoutChildren.
        if (count == 4) {
            rowCount = columnCount = 2;
        }

        if (widthMode == View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) {
            // The constrained side, or the width when neither is, decides the cell size. The other side is then derived:
            // with 5 items, cells of 100 and spacing 10, the height is 2 * 100 + 1 * 10 = 210.
            int childSize = (recyclerWidth - (spacing << 1)) / 3;
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                measureChild(child, i, View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY)
                        , View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY));
            }
            // Height covers every row plus the gaps between them, e.g. 7 items with cells of 100
            // and spacing 10 give 3 * 100 + 2 * 10 = 320; the incoming mode is kept.
            int mHeight = rowCount * childSize + Math.max(0, (rowCount - 1)) * spacing;
            heightSpec = View.MeasureSpec.makeMeasureSpec(mHeight, heightMode);
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Only a fixed height with a non-fixed width reaches here, so the cell size comes from
            // the height.
            int childSize = (recyclerHeight - (spacing << 1)) / 3;
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                measureChild(child, i, View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY)
                        , View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY));
            }
            // Width follows the column count, e.g. 2 items with cells of 80 and spacing 10 give 2
            // * 80 + 10 = 170.
            int mWidth = columnCount * childSize + Math.max(0, (columnCount - 1)) * spacing;
            widthSpec = View.MeasureSpec.makeMeasureSpec(mWidth, widthMode);
        }
        // Results go out through layoutState, since the spec parameters were only reassigned
        // locally.
        layoutState.widthSpec = widthSpec;
        layoutState.heightSpec = heightSpec;
    }

    /**
     * @param child     若没有获取到，会从缓存中拿
     */
    private View measureChild(View child, int index, int widthSpec, int heightSpec) {
        if (child == null) {
            RecyclerViewBox.ViewHolder holder = acquireViewHolder(index);
            child = holder.itemView;
        }
        // A GONE child is neither measured nor attached and is returned as is.
        if (child.getVisibility() == View.GONE) return child;
        child.measure(widthSpec, heightSpec);
        // Only views without a parent are attached, so a child already in the box is measured
        // again without being re-added.
        if(child.getParent() == null) attachChild(child, index);
        return child;
    }

    private void attachChild(View child, int index) {
        if (child == null) return;
        RecyclerViewBox.ViewHolder holder = getViewHolder(child);
        // A view without a holder cannot be bound, so this throws instead of adding an unbound
        // view.
        if (holder == null) throw new NullPointerException("ViewHolder为空");
        // Binds the adapter data for this position to the view's holder, then appends the view at
        // the end of the child list.
        getRecyclerView().getAdapter().onBindViewHolder(holder, index);
        addView(child, -1, (RecyclerViewBox.LayoutParams) child.getLayoutParams(), true);
    }

    /**
     * Walks the children in order and places each at a running left/top cursor, moving the cursor
     * back to the left edge after each full row; it relies on the sizes set during measuring.
     */
    @Override
    public void onLayoutChildren(@NonNull SimplePool<RecyclerViewBox.ViewHolder> recycler, @NonNull RecyclerViewBox.State state) {
        Rect bounds = state.getRectCopy();
        int left, top, right, bottom;
        left = bounds.left;
        top = bounds.top;
        int count = getChildCount();

        //只有一个子View，左上角对齐
        if (count == 1) {
            // A lone child goes to the top-left corner at its measured size, which may be smaller
            // than the bounds.
            View child = getChildAt(0);
            left = bounds.left;
            top = bounds.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        } else {
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                // A GONE child takes no cell but still counts by index, so the row wraps below
                // stay tied to the child index.
                if (child.getVisibility() == View.GONE) continue;
                right = left + child.getMeasuredWidth();
                bottom = top + child.getMeasuredHeight();
                child.layout(left, top, right, bottom);
                // With cells of 100 and spacing 10 starting at 0, lefts run 0, 110 and 220; after
                // index 2 the cursor returns to the left edge and top becomes 100 + 10 = 110.
                left = right + spacing;
                // With four items the only wrap comes after index 1, giving two rows of two.
                if (count == 4) {
                    if (i != 1) continue;
                    left = bounds.left;
                    top = bottom + spacing;
                } else if ((i + 1) % 3 == 0) {
                    left = bounds.left;
                    top = bottom + spacing;
                }
            }
        }
    }

    @Override
    public boolean shouldKeepView(int itemCount, int position, @NonNull RecyclerViewBox.ViewHolder holder) {
        // For a single item the holder is released into holderPool and kept, which is where
        // acquireViewHolder looks for it later; other counts defer to the base class.
        if (itemCount == 1) {
            holderPool.release(holder);
            return true;
        }
        return super.shouldKeepView(itemCount, position, holder);
    }

    private static class LayoutState{
        int widthSpec, heightSpec;
        int childCount;
    }
}
