/*
 * Wraps a single drawable in a layer drawable that tints it with a fixed colour filter while
 * pressed and clears the filter otherwise.
 */
package com.netease.mpay.view.widget;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class PressedColorDrawable extends LayerDrawable {

    /**
     * SRC_ATOP tints only where the wrapped drawable already has pixels.
     */
    protected ColorFilter pressedFilter;

    public PressedColorDrawable(Drawable drawable) {
        super(new Drawable[]{drawable});
        pressedFilter = new PorterDuffColorFilter(0x77333333,
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean isStateful() {
        // Reporting itself as stateful makes views pass their drawable state to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean stateful = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                stateful = true;
            }
        }

        // Mutated before the filter is set, so the change does not reach other drawables that
        // share the same constant state.
        mutate();
        if (stateful) {
            setColorFilter(pressedFilter);
        } else {
            setColorFilter(null);
        }
        invalidateSelf();
        return super.onStateChange(states);
    }
}
