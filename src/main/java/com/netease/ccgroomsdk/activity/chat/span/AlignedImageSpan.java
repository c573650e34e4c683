/*
 * Draws an image span in a line of text: getSize reshapes the line's font metrics so the line is
 * about as tall as the drawable, and draw moves the canvas to the span's x and to a vertical
 * position chosen by alignMode before drawing the drawable. Optional caption text is drawn centred
 * on the drawable while the canvas is still translated. verticalOffset can be changed after
 * creation and is read at every draw.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.netease.cc.utils.StringUtils;

public class AlignedImageSpan extends ImageSpan {

    /**
     * Selects the vertical formula in draw: 0 centres on the text, 1 puts the image bottom half a
     * descent below the baseline, 2 centres in the line box, 3 puts it six descents below the
     * baseline, and any other value draws at canvas y 0.
     */
    private int alignMode = 0;

    private Paint.Align textAlign = Paint.Align.CENTER;
    private float textSize = 12;
    private int textColor = Color.BLACK;
    private int textOffsetX = 0;
    private int textOffsetY = 0;
    private int verticalOffset = 0;
    private String text;

    public AlignedImageSpan(Drawable b) {
        this(b, 0);
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public AlignedImageSpan(Drawable b, int alignMode) {
        super(b);
        this.alignMode = alignMode;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) return;

        canvas.save();

        int ty;

        if (alignMode == 0) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Text centre is y + (ascent + descent) / 2, so the image top goes half its height
            // above it; e.g. y 100, ascent -28, descent 7, bounds bottom 40 gives 179 / 2 - 20 =
            // 69.
            ty = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;//居中
        } else if (alignMode == 1) {
            ty = y - b.getBounds().bottom + paint.getFontMetricsInt().descent / 2;//下对齐
        } else if (alignMode == 2) {
            int iconHeight = b.getBounds().bottom;
            int descent = paint.getFontMetricsInt().descent;
            // Centres the image in the line from top to bottom, and the offset moves it up by half
            // its value; e.g. top 0, bottom 60, height 40, offset 4 gives 8.
            ty = top + (bottom - top - b.getBounds().bottom - verticalOffset) / 2;
        }  else if (alignMode == 3) {
            ty = y - b.getBounds().bottom + paint.getFontMetricsInt().descent * 3 * 2;
        } else {
            ty = 0;
        }

        // Drawable bounds begin at 0,0, so translating puts the image at the span's start and the
        // chosen top.
        canvas.translate(x, ty);

        b.draw(canvas);

        if (StringUtils.isNotEmpty(this.text)) {
            paint.setTextAlign(textAlign);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int dx = b.getBounds().centerX() + textOffsetX;
            // The baseline is set so the font's top/bottom box is centred on the drawable's
            // bounds, and the offsets then nudge it.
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
            // Splits the line around the drawable: with drHeight 40 and fontHeight 32, ascent
            // becomes -28 and descent 12, so ascent plus descent equals the drawable height.
            int top = (drHeight / 2 - fontHeight / 4);
            int bottom = (drHeight / 2 + fontHeight / 4);
            fm.ascent = -bottom;
            fm.top = fm.ascent;
            fm.bottom = top;
            fm.descent = top;

        }
        // Advance width is the right edge of the bounds, which equals the width because bounds
        // start at x 0.
        return rect.right;
    }
}
