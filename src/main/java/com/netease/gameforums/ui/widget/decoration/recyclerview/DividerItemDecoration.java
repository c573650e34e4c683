package com.netease.gameforums.ui.widget.decoration.recyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.utils.UIHelper;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 0.5dp converted to pixels once, when the class loads.
     */
    private static final int defaultSize = UIHelper.dip2px(0.5f);

    private Drawable divider;
    private int orientation;
    private final Rect tempRect = new Rect();
    private final Rect insets = new Rect();
    private int dividerSize = defaultSize;

    public DividerItemDecoration() {
        this(defaultSize, Color.parseColor("#E1E3E6"));
    }

    /**
     * Creates a vertical divider decoration with custom color and size.
     *
     * @param color Divider color value.
     * @param size  Divider size in pixels.
     */
    public DividerItemDecoration(int size, int color) {
        // Parameter order here is (size, color), unlike the seven-argument constructor.
        this(RecyclerView.VERTICAL, size, color);
    }

    /**
     * Creates a divider decoration with custom color and custom orientation.
     *
     * @param orientation Divider orientation.
     * @param size        Divider size.
     * @param color       Divider color.
     */
    public DividerItemDecoration(int orientation, int size, int color) {
        // Swaps the order because the seven-argument constructor takes color before width.
        this(orientation, color, size, 0, 0, 0, 0);
    }

    /**
     * @param orientation Divider orientation.
     * @param color       Custom color.
     * @param w           Divider size.
     * @param insetLeft   Inset in pixels from the left edge of the RecyclerView to draw the divider.
     * @param insetTop    Inset in pixels from the top of each child view to draw the divider.
     * @param insetRight  Inset in pixels from the right edge of the RecyclerView to draw the divider.
     * @param insetBottom Inset in pixels from the bottom of each child view to draw the divider.
     */
    public DividerItemDecoration(int orientation, int color, int w,
                                 int insetLeft, int insetTop, int insetRight, int insetBottom) {
        this.divider = new ColorDrawable(color);
        // Throws IllegalArgumentException for anything except HORIZONTAL or VERTICAL.
        setOrientation(orientation);
        this.dividerSize = w;
        this.insets.set(insetLeft, insetTop, insetRight, insetBottom);
    }

    /**
     * Every item, the last included, reserves dividerSize below it (vertical) or to its right
     * (horizontal).
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, dividerSize);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null && divider != null) {
            if (orientation == RecyclerView.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // save and restore keep the clipRect below from affecting anything drawn after this
        // decoration.
        canvas.save();
        int left;
        int right;

        // With clipToPadding, dividers are clipped to the padded area minus the insets, so they
        // never paint over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + insets.left;
            right = parent.getWidth() - parent.getPaddingRight() - insets.right;
            canvas.clipRect(left, parent.getPaddingTop() + insets.top, right,
                    parent.getHeight() - parent.getPaddingBottom() - insets.bottom);
        } else {
            left = insets.left;
            right = parent.getWidth() - insets.right;
        }

        final int childCount = parent.getChildCount();
        // Stops before the last child, so no divider follows the final visible view.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, tempRect);
            // Decorated bounds include the reserved offset, so the divider fills the end of that
            // space. Adding translationY keeps it attached to an animating item. Example: bottom
            // 200 and dividerSize 2 give a divider from 198 to 200.
            final int bottom = tempRect.bottom + Math.round(child.getTranslationY()) - insets.bottom;
            final int top = bottom - dividerSize + insets.top;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;

        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop() + insets.top;
            bottom = parent.getHeight() - parent.getPaddingBottom() - insets.bottom;
            canvas.clipRect(parent.getPaddingLeft() + insets.left, top,
                    parent.getWidth() - parent.getPaddingRight() - insets.right, bottom);
        } else {
            top = insets.top;
            bottom = parent.getHeight() - insets.bottom;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, tempRect);
            // Same as the vertical case, along the x axis with translationX.
            final int right = tempRect.right + Math.round(child.getTranslationX()) - insets.right;
            final int left = right - dividerSize + insets.left;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }
}
