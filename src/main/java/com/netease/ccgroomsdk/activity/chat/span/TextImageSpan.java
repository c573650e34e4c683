/*
 * Image span whose drawable sits a fixed 5px below the line top, or is centred against the font
 * height, with optional caption text centred on it. getSize sets the line's space above the
 * baseline to 0 and below it to the drawable height minus 30.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.netease.cc.utils.StringUtils;

public class TextImageSpan extends ImageSpan {
    private int alignMode = 0;

    private Paint.Align textAlign = Paint.Align.CENTER;
    private float textSize = 12;
    private int textColor = Color.BLACK;
    private int textOffsetX = 0;
    private int textOffsetY = 0;
    private String text;

    public TextImageSpan(Drawable b, int alignMode) {
        super(b);
        this.alignMode = alignMode;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int ty = 0;
        // Modes other than 0 and 1 leave ty at 0, the canvas top.
        if (alignMode == 0) {
            ty = top + 5;
        } else if (alignMode == 1) {
            // E.g. ascent -28, descent 7, bounds bottom 40: (28 + 7 - 40) / 2 truncates to -2, so
            // ty is top + 3.
            ty = top + (-paint.getFontMetricsInt().ascent + paint.getFontMetricsInt().descent - b.getBounds().bottom) / 2 + 5;
        }

        canvas.translate(x, ty);

        b.draw(canvas);

        if (StringUtils.isNotEmpty(this.text)) {
            paint.setTextAlign(textAlign);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int dx = b.getBounds().centerX() + textOffsetX;
            // Same centring as AlignedImageSpan: the font's top/bottom box is centred on the
            // drawable, then the offsets are added.
            int dy = (b.getBounds().bottom + b.getBounds().top - fontMetricsInt.bottom - fontMetricsInt.top) / 2 + textOffsetY;
            canvas.drawText(this.text, dx, dy, paint);
        }
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // A 60px drawable gives descent 30; a drawable under 30px gives a negative descent,
            // which makes the line shorter.
            fm.ascent = 0;
            fm.descent = drHeight - 30;

            fm.top = 0;
            fm.bottom = drHeight - 30;
        }
        // Advance width is the right edge of the bounds.
        return rect.right;
    }
}
