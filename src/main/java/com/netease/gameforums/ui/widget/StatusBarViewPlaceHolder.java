/*
 * A view that fills the width it is given and is exactly as tall as the system status bar,
 * reserving that space in a layout; its background comes from android:background or is
 * transparent.
 */
package com.netease.gameforums.ui.widget;

import app.AppContext;
import app.res.ids.ResourceStyleable;
import app.res.ids.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.gameforums.ui.utils.ViewUtil;

/**
 * 状态栏占位图
 */
public class StatusBarViewPlaceHolder extends View {
    /**
     * Shared by all instances; zero means it has not been read yet.
     */
    private static int cachedStatusBarHeight;

    public StatusBarViewPlaceHolder(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        if (getId() == View.NO_ID) {
            setId(ViewIds.statusbar_placeholder);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.StatusBarViewPlaceHolder);
        // Without a background attribute the view is made transparent.
        Drawable drawable = typedArray.getDrawable(ResourceStyleable.StatusBarViewPlaceHolder_android_background);
        if (null != drawable) {
            ViewUtil.setBackgroundCompat(this, drawable);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        typedArray.recycle();

    }

    int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the
        // height is 0.
        int resourceId = AppContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because 0 means not yet read, a lookup that returns 0 is repeated on every measure.
        if (0 == cachedStatusBarHeight) {
            cachedStatusBarHeight = getStatusBarHeight();
        }
        // The height ignores the parent's measure spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), cachedStatusBarHeight);

    }

    public StatusBarViewPlaceHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarViewPlaceHolder(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
