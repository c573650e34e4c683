/*
 * Clips its children to a rounded rectangle whose corners can each be left square. onSizeChanged
 * builds the clip path from the current size: a full rounded rect, plus a radius-sized square over
 * each corner that should stay square. dispatchDraw then clips child drawing to that path. Both
 * steps act only when the radius is positive and at least one corner is rounded; otherwise
 * children draw unclipped.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.ccgroomsdk.R;

public class RoundRectFrameLayout extends FrameLayout {
    /**
     * Rebuilt in onSizeChanged and read in dispatchDraw, so the clip always matches the latest
     * size.
     */
    private final RectF bounds = new RectF();
    private final Path clipPath = new Path();
    private final Path borderPath = new Path();

    /**
     * Pixel radius from rrRadius; 0 turns clipping off.
     */
    private float radius = 0f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBorder = false;

    //四个角各自是否为圆角
    private boolean leftTopRounded;
    private boolean rightTopRounded;
    private boolean leftBottomRounded;
    private boolean rightBottomRounded;

    public RoundRectFrameLayout(Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every corner defaults to rounded when its attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout, 0, 0);
        try {
            radius = ta.getDimensionPixelSize(R.styleable.RoundRectFrameLayout_rrRadius, 0);

            leftTopRounded = ta.getBoolean(R.styleable.RoundRectFrameLayout_leftTopCorner,true);
            rightTopRounded = ta.getBoolean(R.styleable.RoundRectFrameLayout_rightTopCorner,true);
            leftBottomRounded = ta.getBoolean(R.styleable.RoundRectFrameLayout_leftBottomCorner,true);
            rightBottomRounded = ta.getBoolean(R.styleable.RoundRectFrameLayout_rightBottomCorner,true);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Same condition as in onSizeChanged, so clipPath is only used when it was built.
        if (radius > 0f && (leftTopRounded || rightTopRounded || leftBottomRounded || rightBottomRounded)) {
            // Saving and restoring around the clip keeps it from affecting drawing after the
            // children.
            int id = canvas.save();
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(id);

            if (drawBorder) {
                canvas.save();
                canvas.drawPath(borderPath, borderPaint);
                canvas.restore();
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (radius > 0f && (leftTopRounded || rightTopRounded || leftBottomRounded || rightBottomRounded)) {
            // Covers the whole view in local coordinates, from (0,0) to (w,h).
            bounds.set(0f,0f,w,h);

            clipPath.reset();
            // Starts with every corner rounded; the squares below fill back the corners that
            // should be sharp.
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW);
            if (!leftTopRounded){
                // With radius 20 this adds the square (0,0)-(20,20); both shapes wind the same
                // way, so the union restores the square top-left corner.
                clipPath.addRect(0f, 0f, radius, radius, Path.Direction.CCW);
            }
            if (!rightTopRounded){
                // Same fill for the top-right corner, measured back from the right edge.
                clipPath.addRect(bounds.right -radius, 0f, bounds.right, radius, Path.Direction.CCW);
            }
            if (!leftBottomRounded){
                clipPath.addRect( 0f, bounds.bottom -radius, radius, bounds.bottom, Path.Direction.CCW);
            }
            if (!rightBottomRounded){
                clipPath.addRect( bounds.right -radius, bounds.bottom -radius, bounds.right, bounds.bottom, Path.Direction.CCW);
            }

            if (drawBorder) {
                borderPath.reset();
                borderPath.addRect(bounds, Path.Direction.CCW);
                borderPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW);
                borderPath.setFillType(Path.FillType.EVEN_ODD);
            }
        }
    }
}
