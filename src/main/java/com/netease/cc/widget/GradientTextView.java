/*
 * Draws its text in two clipped passes split at a vertical line, so one side uses the "chosen"
 * color and weight and the other the "normal" ones. onMeasure caches the text width and a
 * horizontally centered start x. onDraw turns offset and direction into the split x and paints
 * each side. super.onDraw is never called, so only these two passes render the text.
 */
package com.netease.cc.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

    /**
     * Direction values understood by onDraw; any other value draws no text at all.
     */
    private static int DIRECTION_LEFT = 0;
    private static int DIRECTION_RIGHT = 1;

    private int textChooseColor = Color.RED; // 已经滑动过的字体颜色
    private int textNormalColor = Color.BLACK; // 还没滑动过的字体颜色
    private boolean textChooseBold = false; // 已经滑动过的字体粗体
    private boolean textNormalBold = false; // 还没滑动过的字体粗体

    /**
     * Set in onMeasure and used by onDraw, so they hold the values from the last measure.
     */
    private int textWidth = 0;
    private int textHeight = 0;
    private int textStartX; // 第一个字的其实位置
    private int direction = DIRECTION_LEFT; // 是向左或者向右滑动

    /**
     * At 0 the split sits at the text's left edge and at 1 at its right edge for the left
     * direction; the right direction mirrors this.
     */
    private float offset;
    private String text;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Paints only the part of the full string that falls between textStartX and right.
     */
    private void drawLeftSegment(int right, int leftColor, boolean leftBold, Canvas canvas) {
        getPaint().setColor(leftColor);
        getPaint().setFakeBoldText(leftBold);
        canvas.save();
        canvas.clipRect(textStartX, 0, right, getMeasuredHeight());
        // The baseline centers the glyphs vertically: with height 100, ascent -30 and descent 10
        // it is 50 - (-20)/2 = 60.
        canvas.drawText(text, textStartX, getMeasuredHeight() / 2 - (getPaint().descent() + getPaint().ascent()) / 2, getPaint());
        canvas.restore();
    }

    private void drawRightSegment(int left, int rightColor, boolean rightBold, Canvas canvas) {
        getPaint().setColor(rightColor);
        getPaint().setFakeBoldText(rightBold);
        canvas.save();
        // Covers the part from left to the text's right end; both passes draw the whole string and
        // rely on clipping.
        canvas.clipRect(left, 0, textWidth + textStartX, getMeasuredHeight());
        canvas.drawText(text, textStartX, getMeasuredHeight() / 2 - (getPaint().descent() + getPaint().ascent()) / 2, getPaint());
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, start 20, width 100 and offset 0.3 put the split at 50, with the chosen
        // color on the left.
        int middle = (int) (textStartX + offset * textWidth);
        // Refreshed on every draw, because the segment helpers read this field.
        text = getText().toString();
        if (direction == DIRECTION_LEFT) {
            drawLeftSegment(middle, textChooseColor, textChooseBold, canvas);
            drawRightSegment(middle, textNormalColor, textNormalBold, canvas);
        } else if (direction == DIRECTION_RIGHT) {
            // Mirrors the split: offset 0.3 gives 20 + 0.7 × 100 = 90, and the chosen color fills
            // the right side from 90.
            middle = (int) (textStartX + (1 - offset) * textWidth);
            drawLeftSegment(middle, textNormalColor, textNormalBold, canvas);
            drawRightSegment(middle, textChooseColor, textChooseBold, canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Advance width of the whole string with the current paint; it changes only when the view
        // is measured again.
        textWidth = (int) getPaint().measureText(getText().toString());
        textHeight = getMeasuredHeight();
        Rect textRect = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), textRect);
        textHeight = textRect.height();
        // Centered without regard to padding or gravity: measured width 200 and text width 100
        // give a start of 50.
        textStartX = (getMeasuredWidth() - textWidth) / 2;
        int textStartY = (getMeasuredHeight() - textHeight) / 2;
    }

    /**
     * Does not invalidate, so the change appears at the next redraw, such as the next setOffset.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Invalidates the view so the split moves right away.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    public void setTextChooseBold(boolean textChooseBold) {
        this.textChooseBold = textChooseBold;
        invalidate();
    }

    public void setTextChooseColor(int textChooseColor) {
        this.textChooseColor = textChooseColor;
        invalidate();
    }

    public void setTextNormalBold(boolean textNormalBold) {
        this.textNormalBold = textNormalBold;
        invalidate();
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
        invalidate();
    }
}
