package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One emoji image shared by every span that shows it. The image may arrive later (setDrawable);
 * its invalidations go to every view callback added, so each view showing it redraws.
 */
public class AnimatedDrawableWrapper extends Drawable implements Drawable.Callback {

    private final Set<Drawable.Callback> callbacks = Collections.newSetFromMap(new WeakHashMap<Drawable.Callback, Boolean>());
    private Drawable drawable;

    public AnimatedDrawableWrapper() {
    }

    public AnimatedDrawableWrapper(Drawable drawable) {
        setDrawable(drawable);
    }

    public boolean hasDrawable() {
        return drawable != null;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
        invalidateDrawable(this);
    }

    public void addCallback(Drawable.Callback callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable == null ? -1 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable == null ? -1 : drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        for (Drawable.Callback callback : callbacks.toArray(new Drawable.Callback[0])) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        for (Drawable.Callback callback : callbacks.toArray(new Drawable.Callback[0])) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        for (Drawable.Callback callback : callbacks.toArray(new Drawable.Callback[0])) {
            callback.unscheduleDrawable(this, what);
        }
    }
}
