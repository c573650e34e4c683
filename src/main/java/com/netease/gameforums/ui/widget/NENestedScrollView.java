/*
 * Extends NestedScrollView so that, during nested scrolling, it can hand the pre-scroll to a
 * listener, report nothing consumed, or scroll itself first until its own offset reaches a set
 * height. The current offset is tracked from onScrollChanged, and onNestedPreScroll reads it.
 */
package com.netease.gameforums.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class NENestedScrollView extends NestedScrollView {
    private boolean nestedScrollBlocked;
    private int interceptScrollHeight;
    /**
     * Mirrors the last vertical offset reported to onScrollChanged.
     */
    private int scrollY;
    private OnNestedPreScrollListener preScrollListener;

    public NENestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public NENestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NENestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public NENestedScrollView setNestedScrollBlocked(boolean nestedScrollBlocked) {
        this.nestedScrollBlocked = nestedScrollBlocked;

        return this;
    }

    public NENestedScrollView setInterceptNestedScrollHeight(int interceptScrollHeight) {
        this.interceptScrollHeight = interceptScrollHeight;
        return this;
    }

    public int getInterceptNestedScrollHeight() {
        return interceptScrollHeight;
    }

    public OnNestedPreScrollListener getOnNestedPreScrollListener() {
        return preScrollListener;
    }

    public NENestedScrollView setOnNestedPreScrollListener(OnNestedPreScrollListener preScrollListener) {
        this.preScrollListener = preScrollListener;
        return this;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // The listener runs first, so anything it writes into consumed can be overwritten by the
        // steps below.
        if (null != preScrollListener) {
            preScrollListener.onNestedPreScroll(target, dx, dy, consumed, type);
        }
        // The blocked flag takes priority over the intercept height.
        if (nestedScrollBlocked) {
            consumed[0] = 0;
            consumed[1] = 0;
        } else {
            // A height of zero or less turns off interception; otherwise, while the offset is
            // below it, the whole delta is taken and applied here, e.g. offset 120, height 200, dy
            // 30 scrolls this view to 150.
            if (interceptScrollHeight > 0) {
                if (scrollY < interceptScrollHeight) {
                    consumed[0] = dx;
                    consumed[1] = dy;
                    scrollBy(0, dy);
                }
            }
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the offset used by onNestedPreScroll current.
        scrollY = t;
    }

    public static interface OnNestedPreScrollListener {
        void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type);
    }

}
