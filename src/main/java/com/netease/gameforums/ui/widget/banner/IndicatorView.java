/*
 * A dot view that fills its bounds with an oval in the normal colour, or in the selected colour
 * while the view is selected. IndicatorContainer creates these dots and sets both colours.
 */
package com.netease.gameforums.ui.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private int normalColor = 0xbfcccccc;
    private int selectedColor = 0xffffdaa6;
    /**
     * The instance initializer runs when this field is set, after normalColor above, so the paint
     * starts with the default colour; selectedPaint works the same way.
     */
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Paint.Style.FILL);
            setColor(normalColor);
        }
    };

    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Paint.Style.FILL);
            setColor(selectedColor);
        }
    };
    private RectF rect = new RectF();
    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once a background is set, it replaces the drawn oval entirely.
        if (getBackground() != null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        // The oval fills the whole view, so square bounds give a circle.
        canvas.drawOval(rect, isSelected() ? selectedPaint : normalPaint);

    }

    /**
     * An argument of 0 is replaced by the default colour, so fully transparent black cannot be
     * set; the early return compares the raw argument before that replacement.
     */
    public void setNormalColor(int normalColor) {
        if (this.normalColor == normalColor) {
            return;
        }
        if (normalColor == 0) {
            normalColor = 0xbfcccccc;
        }
        this.normalColor = normalColor;
        if (normalPaint != null) {
            normalPaint.setColor(normalColor);
        }
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so that onDraw picks the other paint.
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        if (this.selectedColor == selectedColor) {
            return;
        }
        if (selectedColor == 0) {
            selectedColor = 0xffffdaa6;
        }
        this.selectedColor = selectedColor;
        if (selectedPaint != null) {
            selectedPaint.setColor(selectedColor);
        }
        invalidate();
    }
}
