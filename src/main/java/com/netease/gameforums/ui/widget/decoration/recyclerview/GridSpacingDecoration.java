/*
 * Applies the spacing a DrawOption computes for each adapter position to a RecyclerView, and
 * paints those spacing areas in one colour. Both getItemOffsets and onDraw first store the
 * RecyclerView on the DrawOption, because its row, column and span helpers read the layout manager
 * and adapter from it. Outside a GridLayoutManager with an adapter, the helpers treat every item
 * as an edge cell and the painted strips are zero wide. The offsets are still taken from the
 * subclass, with a span count of 1.
 */
package com.netease.gameforums.ui.widget.decoration.recyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.HeaderFooterAdapter;

/**
 * 自定义 ItemDecoration 用来实现 GridLayout 间隔
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fill paint; the one-argument constructor sets its colour to transparent, which leaves the
     * spacing blank.
     */
    private Paint paint;

    private DrawOption drawOption;

    public GridSpacingDecoration(@NonNull DrawOption option) {
        this(Color.TRANSPARENT, option);
    }

    public GridSpacingDecoration(@ColorInt int color,
                                 @NonNull DrawOption option) {
        // Fails fast, since every callback below dereferences drawOption.
        if (option == null) throw new NullPointerException("DecorationDrawOption不能为空");

        this.drawOption = option;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Must be set before the offset calls. Without it isGridLayout is false and the helpers
        // fall back to single-column answers.
        drawOption.recyclerView = parent;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Uses the adapter position, so a header-aware DrawOption such as GridSpacingConfig can
        // subtract its header count.
        final int param = params.getViewAdapterPosition();
        outRect.set(drawOption.getLeftOffset(param),
                drawOption.getTopOffset(param),
                drawOption.getRightOffset(param),
                drawOption.getBottomOffset(param)
        );
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        drawOption.recyclerView = parent;
        final int childCount = parent.getChildCount();
        // Each visible child gets four strips, painted in the order left, top, right, bottom.
        // Where strips overlap at the corners, they are painted in the same colour.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewAdapterPosition();
            drawLeftDivider(child, position, c, parent);
            drawTopDivider(child, position, c, parent);
            drawRightDivider(child, position, c, parent);
            drawBottomDivider(child, position, c, parent);
        }
    }

    private void drawLeftDivider(View child, int pos, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int space = drawOption.getSafeLeftOffset(pos);
        // The vertical strip extends by its own width above and below the child so that
        // neighbouring strips meet at the corners. For example, a child at left 100 with no margin
        // and a space of 10 gets a strip from x 90 to 100.
        final int top = child.getTop() - params.topMargin - space;
        final int bottom = child.getBottom() + params.bottomMargin + space;
        final int right = child.getLeft() - params.leftMargin;
        final int left = right - space;
        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawTopDivider(View child, int pos, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int space = drawOption.getSafeTopOffset(pos);
        final int left = child.getLeft() - params.leftMargin - space;
        final int right = child.getRight() + params.rightMargin + space;
        final int bottom = child.getTop() - params.topMargin;
        // The strip sits directly above the child's top margin and is widened by its own width on
        // both sides, mirroring drawLeftDivider.
        final int top = bottom - space;
        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawRightDivider(View child, int pos, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int space = drawOption.getSafeRightOffset(pos);
        final int top = child.getTop() - params.topMargin - space;
        final int bottom = child.getBottom() + params.bottomMargin + space;
        final int left = child.getRight() + params.rightMargin;
        final int right = left + space;
        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawBottomDivider(View child, int pos, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int space = drawOption.getSafeBottomOffset(pos);
        final int left = child.getLeft() - params.leftMargin - space;
        final int right = child.getRight() + params.rightMargin + space;
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + space;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Strategy that a decoration queries for the four offsets of an adapter position. Subclasses
     * implement the abstract getters and may use the protected grid helpers.
     */
    public abstract static class DrawOption {

        /**
         * Package-private; GridSpacingDecoration overwrites it on every offset and draw pass, and
         * it stays null until the first pass.
         */
        RecyclerView recyclerView;

        /**
         * 左间距
         *
         * @param position item position
         * @return 间距
         */
        public abstract int getLeftOffset(int position);

        /**
         * 右间距
         *
         * @param position item position
         * @return 间距
         */
        public abstract int getRightOffset(int position);

        /**
         * 上间距
         *
         * @param position item position
         * @return 间距
         */
        public abstract int getTopOffset(int position);

        /**
         * 底部间距
         *
         * @param position item position
         * @return 间距
         */
        public abstract int getBottomOffset(int position);


        boolean isGridLayout() {
            // A grid needs both a GridLayoutManager and an adapter, because the last-row and
            // last-column checks need the item count.
            return recyclerView != null
                    && recyclerView.getLayoutManager() instanceof GridLayoutManager
                    && recyclerView.getAdapter() != null;
        }

        protected boolean isFirstRow(int pos) {
            if (!isGridLayout()) return true;
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // In a vertical grid the first row holds the first span of positions. In a horizontal
            // grid each column fills top to bottom, so a cell is in the top row when its position
            // is a multiple of the span count.
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                return pos < getSpanCount();
            } else {
                return pos % getSpanCount() == 0;
            }
        }

        protected boolean isLastRow(int pos) {
            if (!isGridLayout()) return true;
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                // Example: 7 items in 3 spans leave 1 in the last row, so positions 6 and up
                // match. With 6 items the remainder 0 becomes 3, so positions 3 to 5 match.
                int lastRowCellCount = getItemCount() % getSpanCount();
                if (lastRowCellCount == 0)     //如果正好整除的话，取SpanCount个数据检查
                    lastRowCellCount = getSpanCount();
                return pos >= getItemCount() - lastRowCellCount;
            } else {
                // In a horizontal grid this is the bottom cell of each column, for example
                // positions 2, 5 and 8 with a span of 3.
                return (pos + 1) % getSpanCount() == 0;
            }
        }

        protected boolean isFirstColumn(int pos) {
            if (!isGridLayout()) return true;
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                return pos % getSpanCount() == 0;
            } else {
                // In a horizontal grid the first column holds the first span of positions.
                return pos < getSpanCount();
            }

        }

        protected boolean isLastColumn(int pos) {
            if (!isGridLayout()) return true;
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                return (pos + 1) % getSpanCount() == 0;
            } else {
                // In a horizontal grid the last column is found the same way as the last row of a
                // vertical grid.
                int lastRowCellCount = getItemCount() % getSpanCount();
                if (lastRowCellCount == 0)     //如果正好整除的话，取SpanCount个数据检查
                    lastRowCellCount = getSpanCount();
                return pos >= getItemCount() - lastRowCellCount;
            }

        }

        /**
         * Drawing uses these guarded forms, so outside a grid every strip is 0 wide.
         * getItemOffsets calls the raw getters directly.
         */
        final int getSafeLeftOffset(int pos) {
            if (!isGridLayout()) return 0;
            return getLeftOffset(pos);
        }

        final int getSafeRightOffset(int pos) {
            if (!isGridLayout()) return 0;
            return getRightOffset(pos);
        }

        final int getSafeTopOffset(int pos) {
            if (!isGridLayout()) return 0;
            return getTopOffset(pos);
        }

        final int getSafeBottomOffset(int pos) {
            if (!isGridLayout()) return 0;
            return getBottomOffset(pos);
        }

        /**
         * Returns 1 outside a grid, where a list is one column, so the raw offsets can divide by
         * it. The row and column helpers check isGridLayout before they use this value.
         */
        protected int getSpanCount() {
            if (!isGridLayout()) return 1;
            return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }

        public int getItemCount() {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // For a HeaderFooterAdapter only the inner adapter's items are counted, which
                // matches positions that a subclass has already shifted past its headers.
                if (adapter instanceof HeaderFooterAdapter) {
                    HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
                    return headerFooterAdapter.getInnerAdapter().getItemCount();
                } else {
                    return adapter.getItemCount();
                }
            } else {
                return 0;
            }
        }
    }

}
