package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;

import app.drawable.AnimatedDrawableWrapper;
import app.forum.lib.emoji.view.EmojiViewCallback;

/**
 * Draws a shared emoji image in place of its code, sized to the text, and hooks the view's
 * EmojiViewCallback (spread over the text) to the image so the view redraws when it changes.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan implements DrawableMarker {

    private final AnimatedDrawableWrapper drawable;

    public AnimatedImageSpan(AnimatedDrawableWrapper drawable) {
        super(ALIGN_BOTTOM);
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int size = Math.round(paint.getTextSize() * 1.2f);
        drawable.setBounds(0, 0, size, size);
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (text instanceof Spanned) {
            for (EmojiViewCallback callback : ((Spanned) text).getSpans(0, text.length(), EmojiViewCallback.class)) {
                drawable.addCallback(callback);
            }
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
