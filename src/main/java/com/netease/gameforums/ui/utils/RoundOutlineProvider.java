/*
 * Supplies a rounded-rectangle outline whose corner radius is fixed at construction and whose size
 * follows the view's visible area on screen. The two rectangles are reused on every call, so no
 * new objects are made per outline.
 */
package com.netease.gameforums.ui.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RoundOutlineProvider extends ViewOutlineProvider {
    private float radius;
    Rect outlineRect;
    Rect visibleRect;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
        visibleRect = new Rect();
        outlineRect = new Rect();
    }

    @Override
    public void getOutline(View view, Outline outline) {
        view.getGlobalVisibleRect(visibleRect);
        // The width and height come from the visible part only, so a view partly off screen gets
        // an outline smaller than its own bounds.
        outlineRect.set(0, 0, visibleRect.right - visibleRect.left - 0, visibleRect.bottom
                - visibleRect.top - 0);
        outline.setRoundRect(outlineRect, radius);
    }
}
