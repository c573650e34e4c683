package com.netease.gameforums.ui.widget.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Marks where the decoder found a code: one dot per result point, in view coordinates.
 */
public class DrawerView extends View {
    /**
     * Offset of the drawing from the camera frame; a y of 0 or less lets QrCodeView use the status
     * bar height and scan margin instead.
     */
    final Point offset = new Point();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF[] points;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void setLocationPoints(@Nullable PointF[] points) {
        this.points = points;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) {
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 4;
        for (PointF p : points) {
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
    }
}
