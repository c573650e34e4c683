/*
 * Draws a one-line badge: a nine-patch name background holding the possibly shortened name,
 * followed by an icon that overlaps the background's right end by iconSpacing pixels, with the
 * level number centred inside the icon. The private constructor, reached only through
 * Builder.build, does all the measuring and computes the bounds of the background, the icon and
 * the drawable itself. draw only replays the stored positions. setAlpha and setColorFilter do
 * nothing, and getOpacity reports OPAQUE.
 */
package com.netease.ccgroomsdk.activity.guardbadge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * nine patch 背景
 * drawable icon 背景与 id 之间有一小段空白重合
 * 1. 计算空白的长度
 * 2. 计算文字的长度
 * <p>
 * 总宽度 = 名字背景宽度 + 图标宽度 - 空白宽度
 */
public class GuardBadgeDrawable extends Drawable {

    private NinePatchDrawable background;
    private Drawable icon;
    private Paint textPaint;
    private String firstText;
    private String secondText;
    private Rect firstTextBounds = new Rect();
    private Rect secondTextBounds = new Rect();

    /**
     * All positions below are in pixels and fixed at construction. secondTextX is relative to the
     * icon's left edge, not to the badge.
     */
    private final int firstTextX;
    private final Rect iconPadding;
    private final int textBaseline;

    // 名字背景 (nine patch) 的内边距
    private final Rect backgroundPadding;

    private final float secondTextX;
    private float iconSpacing;

    @Override
    public void draw(@androidx.annotation.NonNull Canvas canvas) {
        // save and restore keep the translate below from leaking into the caller's canvas.
        canvas.save();
        background.draw(canvas);
        canvas.drawText(firstText, firstTextX, textBaseline, textPaint);

        // 修改到图标该走的位置
        canvas.translate(background.getBounds().width() - iconSpacing, 0);
        icon.draw(canvas);

        canvas.drawText(secondText, secondTextX, textBaseline, textPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    private GuardBadgeDrawable(Builder builder) {
        Context context = builder.context;
        firstText = builder.text;
        // text must be set before build, because length() is called on it. A name longer than
        // maxTextLength (8 by default) keeps its first 8 characters plus "...", so it shows as up
        // to 11 characters.
        if (firstText.length() > builder.maxTextLength) {
            firstText = firstText.substring(0, builder.maxTextLength) + "...";
        }
        secondText = builder.levelText;
        // textSize is taken as dp and converted to pixels for the paint.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.textSize, context.getResources().getDisplayMetrics());
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        float firstTextWidth = textPaint.measureText(firstText);
        float secondTextWidth = textPaint.measureText(secondText);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        int fontHeight = fontMetrics.bottom - fontMetrics.top;
        firstTextBounds.set(0, 0, (int) firstTextWidth, fontHeight);
        secondTextBounds.set(0, 0, (int) secondTextWidth, fontHeight);

        // 空白, 按照px
        iconSpacing = builder.spacing * context.getResources().getDisplayMetrics().density;


        // The cast requires backgroundRes to be a nine-patch; any other drawable throws
        // ClassCastException here.
        background = (NinePatchDrawable) context.getResources().getDrawable(builder.backgroundRes);
        icon = context.getResources().getDrawable(builder.iconRes);

        // nine patch 的内边距, 用于计算文字的位置
        backgroundPadding = new Rect();
        background.getPadding(backgroundPadding);


        // icon 内部的内边距，用于计算等级的位置
        iconPadding = new Rect();
        icon.getPadding(iconPadding);

        // The right reserve is the larger of the nine-patch right padding and the overlap, so the
        // icon never covers the name. For example, padding 10 and overlap 21 reserve 21.
        int paddingRightValue = backgroundPadding.right > iconSpacing ?
                backgroundPadding.right : (int) iconSpacing;
        int width = backgroundPadding.left + paddingRightValue
                + firstTextBounds.width();
        background.setBounds(
                0,
                0,
                // backgroundPadding 是 9.png 的一个属性
                width <= background.getIntrinsicWidth() ? background.getIntrinsicWidth()
                        : width,
                backgroundPadding.height() + firstTextBounds.height()
        );

        // Scales the icon to the background height while keeping its aspect ratio. A 40 px
        // background and an 80 px icon give a rate of 0.5.
        float rate = background.getBounds().height() * 1.0f / icon.getIntrinsicHeight();

        // 按名字背景高度等比缩放图标
        icon.setBounds(0, 0, (int) (icon.getIntrinsicWidth() * rate),
                (int) (icon.getIntrinsicHeight() * rate));

        Rect pBound = background.getBounds();
        Rect iBound = icon.getBounds();

        // The total width is background plus icon minus the shared overlap, as in the class
        // comment.
        setBounds(
                0,
                0,
                (int) (pBound.width() + iBound.width() - iconSpacing),
                pBound.height()
        );

        // 居中
        textBaseline = (pBound.height() - fontMetrics.bottom - fontMetrics.top) / 2;

        // The icon's inner width is multiplied by textScale, offset by textXOffset and rounded;
        // the level text is then centred in that span. Inner width 50, scale 0.6875 and offset 9
        // give 43.375, rounded to 43; with text width 13 that is (43-13)/2 = 15, plus left padding
        // 5 gives 20.
        secondTextX = iconPadding.left +
                ((int) Math.round((iBound.width() - iconPadding.left - iconPadding.right)
                        * builder.textScale + builder.textXOffset)
                        - secondTextWidth) / 2f;
        // The name is centred in the background width minus the overlap, then shifted right by the
        // nine-patch left padding.
        firstTextX =
                (int) ((background.getBounds().width() - iconSpacing - firstTextBounds.width()) / 2f
                        + backgroundPadding.left);
    }


    /**
     * Defaults are 12 dp text, maxTextLength 8 (no setter) and textScale 1. text, levelText,
     * backgroundRes and iconRes must be set before build.
     */
    public static final class Builder {
        private String text;
        private String levelText;
        private float textSize = 12f;
        private int backgroundRes;
        private float spacing;
        private int iconRes;
        private Context context;
        private int maxTextLength = 8;
        private double textScale = 1;
        private int textXOffset;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * The level is stored as its decimal string; it is the second text drawn inside the icon.
         */
        public Builder setLevelText(int level) {
            this.levelText = String.valueOf(level);
            return this;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder setTextXOffset(int textXOffset) {
            this.textXOffset = textXOffset;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * spacing is in dp; the constructor converts it to pixels.
         */
        public Builder setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextScale(double textScale) {
            this.textScale = textScale;
            return this;
        }

        public GuardBadgeDrawable build() {
            return new GuardBadgeDrawable(this);
        }
    }
}
