package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow under its content. Each preset gives the shadow's blur
 * radius, offset, angle (degrees, 90 straight down) and colour; the frame keeps room for it.
 */
public abstract class ShadowLayout extends FrameLayout {
    /** The resources the presets read their sizes from. */
    protected Resources context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float shadowRadius;
    private float shadowDistance;

    public ShadowLayout(Context context) {
        super(context);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        context = getResources();
        shadowRadius = getShadowRadius();
        shadowDistance = getShadowYOffset();
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int room = (int) (shadowRadius + shadowDistance);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + room);
    }

    public abstract float getShadowRadius();

    protected abstract float getShadowYOffset();

    protected abstract float getShadowAngle();

    protected abstract int getShadowColor();

    protected abstract boolean getIsShadowed();

    public float getShadowDistance() {
        return shadowDistance;
    }

    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getIsShadowed() && getChildCount() > 0) {
            View content = getChildAt(0);
            double angle = Math.toRadians(getShadowAngle());
            paint.setColor(Color.TRANSPARENT);
            paint.setShadowLayer(shadowRadius, (float) (shadowDistance * Math.cos(angle)),
                    (float) (shadowDistance * Math.sin(angle)), getShadowColor());
            paint.setColor(getShadowColor());
            canvas.drawRect(content.getLeft(), content.getTop(), content.getRight(), content.getBottom(), paint);
        }
        super.dispatchDraw(canvas);
    }
}
