/*
 * Draws outlined text by painting each frame twice: first a stroke pass in the outline color, then
 * the normal fill pass. It changes the color TextView draws with by writing TextView's private
 * mCurTextColor field through reflection, then writes the normal color back. If that field cannot
 * be found, no attributes are applied and only the normal pass is drawn.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.netease.ccgroomsdk.R;

import java.lang.reflect.Field;

public class OutlineTextView extends AppCompatTextView {

    /**
     * Stays null when the field lookup fails, and onDraw then skips the outline pass.
     */
    private Field curTextColorField;
    private int outlineColor;
    private int normalTextColor;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ccgroomsdk__OutlineTextView);
        try {
            curTextColorField = TextView.class.getDeclaredField("mCurTextColor");
            curTextColorField.setAccessible(true);
            // Default outline width is 2 px, which the stroke setter turns into 5.
            int strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ccgroomsdk__OutlineTextView_ccgroomsdk__outlineStrokeWidth,2);
            int color = typedArray.getColor(R.styleable.ccgroomsdk__OutlineTextView_ccgroomsdk__outlineColor,Color.BLACK);
            setOutlineStrokeWidth(strokeWidth);
            setOutlineColor(color);
            // Read after the attributes are applied, so it starts from the XML text color.
            normalTextColor = getTextColors().getDefaultColor();
        } catch (NoSuchFieldException e) {
        } finally {
            typedArray.recycle();
        }
    }

    private void setCurTextColor(int color){
        try {
            curTextColorField.setInt(this,color);
        } catch (Exception e) {
        }
    }

    private void setOutlineStrokeWidth(float width){
        // Stroke is centered on each glyph edge and the fill covers the inner half, so doubling
        // keeps about width px outside: 2 gives 5.
        getPaint().setStrokeWidth(width * 2 + 1);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke pass must come first so the fill draws over the inner half of the stroke.
        if (curTextColorField != null){
            setCurTextColor(outlineColor);
            getPaint().setStyle(Paint.Style.STROKE);
            super.onDraw(canvas);
            // Restores the color and style before the fill pass, and so also for any later draw.
            setCurTextColor(normalTextColor);
            getPaint().setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }

    public void setOutlineColor(@ColorInt int magnetIconOutLineColor) {
        this.outlineColor = magnetIconOutLineColor;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        normalTextColor = color;
        super.setTextColor(color);
    }
}
