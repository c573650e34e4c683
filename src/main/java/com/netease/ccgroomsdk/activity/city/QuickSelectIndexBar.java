/*
 * Draws a vertical strip of index letters, one per row of height itemHeight, and turns touches
 * into letter selections. setIndexLetters stores the letters and requests layout. onMeasure sizes
 * the strip from the letter count, and onSizeChanged records the width used to center each letter.
 * dispatchTouchEvent maps the touch y to a row and tells the listener each time the row changes.
 * Lifting the finger resets the selection, so pressing the same letter again reports it again.
 */
package com.netease.ccgroomsdk.activity.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.cc.utils.DensityUtil;

/**
 * 右侧滑动快速索引字母条
 */
public class QuickSelectIndexBar extends View {

    private Paint paint;  //字母
    private Rect textBounds; //字母测量用默认矩形框
    /**
     * Row height in pixels (18dp), shared by drawing, measuring and hit-testing so that the touch
     * rows line up with the drawn letters.
     */
    private float itemHeight = 0;
    private int width; //view宽度
    private OnLetterChangedListener listener;
    /**
     * Row last reported to the listener, used to suppress repeated callbacks while the finger
     * stays within one row; -1 means none.
     */
    private int lastSelectedIndex = -1;
    private int currentIndex = -1;
    private int letterCount = 0;

    private String[] indexLetters;  //右侧索引,居中显示

    public QuickSelectIndexBar(Context context) {
        super(context);
        init(context);
    }

    public QuickSelectIndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickSelectIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff666666);
        paint.setTextSize(DensityUtil.spToPx(context, 12f));
        itemHeight = DensityUtil.dpToPx(context, 18f);
        textBounds = new Rect();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Example: at 3x density itemHeight is 54px, so y = 120 gives 120 / 54 = 2.2, cast
                // to 2, the third letter. The bounds check drops touches below the last row.
                currentIndex = (int) (y / itemHeight);
                if (indexLetters != null && currentIndex >= 0 && currentIndex < indexLetters.length) {
                    if (currentIndex != lastSelectedIndex) {
                        if (listener != null) {
                            listener.onLetterChanged(indexLetters[currentIndex]);
                            //记录上一个选中的
                            lastSelectedIndex = currentIndex;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastSelectedIndex = -1;
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, so this view goes on
        // receiving the MOVE events of a drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexLetters != null) {
            for (int i = 0; i < indexLetters.length; ++i) {
                String letter = indexLetters[i];
                //数字,字母...都正中间显示
                paint.getTextBounds(letter, 0, letter.length(), textBounds);
                float textWidth = paint.measureText(letter);
                //测量字母宽度然后减一下来作为x坐标
                float xPos = width / 2 - textWidth / 2;
                // The baseline sits at the bottom of row i, so letter i is drawn in the band from
                // i to i + 1 times itemHeight, the same band the touch code maps to index i.
                canvas.drawText(letter, xPos, itemHeight * (i + 1), paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With wrap_content the width is a fixed 400px and the height covers every letter row, for
        // example 27 letters × 54px = 1458px. With a fixed size on both axes no branch matches,
        // and the size from super.onMeasure stands.
        int width = 400;
        int height = (int) (letterCount * itemHeight);
        //测高
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, height);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, parentHeight);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(parentWidth, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw centers letters using this width.
        width = getMeasuredWidth();
    }

    /**
     * indexLetters must not be null because its length is read directly; requestLayout makes
     * onMeasure recompute the height for the new count.
     */
    public void setIndexLetters(String[] indexLetters) {
        this.indexLetters = indexLetters;
        letterCount = indexLetters.length;
        requestLayout();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

}
