package com.netease.cc.common.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.netease.gameforums.ui.widget.photoview.PhotoView;

/**
 * Page image of a TouchImageViewPager: pinch zoom, drag and double tap come from PhotoView. The
 * pager asks canScrollByDelta before it turns the page.
 */
public class TouchImageView extends PhotoView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the zoomed picture still reaches past the view's edge on the side the delta scrolls
     * to: a positive delta looks further right, a negative one further left.
     */
    public boolean canScrollByDelta(int delta) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return delta > 0 ? Math.round(rect.right) > width : delta < 0 && Math.round(rect.left) < 0;
    }
}
