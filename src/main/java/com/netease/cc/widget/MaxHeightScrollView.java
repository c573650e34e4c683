/*
 * A ScrollView whose height is capped at an optional XML maxHeight or, when none is set, at two
 * thirds of the screen height.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;

public class MaxHeightScrollView extends ScrollView {

    /**
     * 0 means no XML limit; the one-argument constructor never reads attributes, so it keeps the
     * screen-based cap.
     */
    private int maxHeight = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
        init(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ccgroomsdk__MaxHeightScrollView, 0, 0);

        try {
            maxHeight = a.getDimensionPixelSize(R.styleable.ccgroomsdk__MaxHeightScrollView_maxHeight, 0);

        } finally {
            a.recycle();
        }

    }

    private void init(Context context) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // For example, a 1920 px screen gives a cap of 1280 px.
            int max = AppResHelper.getScreenHeight() * 2 / 3;
            if (maxHeight > 0) {
                max = maxHeight;
            }

            // Replaces the parent's height spec completely, so the view wraps its content up to
            // the cap and is never taller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
