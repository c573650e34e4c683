/*
 * Extends the library's GifImageView so a GIF animates only while the view is attached to a window
 * and visible. Each lifecycle override calls the superclass first, then starts or stops the
 * current drawable if it is a GifDrawable that has not been recycled; any other drawable is left
 * untouched. No state is kept here: whether the GIF is running lives in the drawable itself.
 */
package com.netease.cc.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import pl.droidsonroids.gif.GifDrawable;

public class GifImageView extends pl.droidsonroids.gif.GifImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // True when the current drawable is a GifDrawable that this view should start and stop.
    private boolean hasActiveGif() {
        Drawable drawable = getDrawable();
        // Recycled drawables are excluded, so a drawable whose resources were released by
        // recycle() is never started or stopped.
        return drawable != null && drawable instanceof GifDrawable && !((GifDrawable) drawable).isRecycled();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts a GIF that detaching had stopped.
        if (hasActiveGif()) {
            Log.i("GifImageView", "onAttachedToWindow() start gif" + this);
            ((GifDrawable) getDrawable()).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hasActiveGif()) {
            Log.i("GifImageView", "onDetachedFromWindow() stop gif" + this);
            ((GifDrawable) getDrawable()).stop();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The check runs on every call, so swapping the drawable between calls is handled.
        if (hasActiveGif()) {
            GifDrawable gifDrawable = (GifDrawable) getDrawable();
            // Any value other than VISIBLE, INVISIBLE or GONE alike, stops playback; changedView
            // may be an ancestor, and only its new visibility decides.
            if (visibility != View.VISIBLE) {
                Log.i("GifImageView", "onVisibilityChanged(" + visibility + ") and stop gif" + this + "change view" + changedView);
                gifDrawable.stop();
            } else {
                Log.i("GifImageView", "onVisibilityChanged(" + visibility + ") and start gif" + this + "change view" + changedView);
                gifDrawable.start();
            }
        }
    }

}
