/*
 * ImageView that draws an optional stroked border, shaped as a circle (shape 1) or as a rectangle
 * with shared or per-corner rounded corners (shape 2, the default), read from XML attributes or
 * set in code. Each onDraw first recomputes the centered square that bounds the drawable and the
 * border. It then draws the border below or above the content, depending on borderOverlay. The
 * image itself is painted by the parent ImageView, except in the layout editor, where the circle
 * shape fills a circle with a center-cropped bitmap. Clickable instances show a white tint while
 * pressed.
 */
package com.netease.gameforums.ui.widget.imageview;

import app.res.ids.ResourceStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形、圆角、描边的ImageView
 */
public class NEImageView extends AppCompatImageView {

    private final RectF contentRect = new RectF();

    private final RectF borderRect = new RectF();

    /**
     * Stroke paint, set up in readAttributes and kept in sync by the border setters.
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    /**
     * borderOverlay true draws the border over the image; borderIgnorePadding sizes the border
     * from the whole view instead of the padded area.
     */
    private boolean borderOverlay = true;
    private boolean borderIgnorePadding = false;

    /**
     * Reused for every border draw; drawBorder rewinds it first.
     */
    private Path clipPath = new Path();

    /**
     * A nonzero radius overrides the four per-corner values in drawBorder.
     */
    int radius = 0;
    int topLeftRadius = 0;
    int topRightRadius = 0;
    int bottomLeftRadius = 0;
    int bottomRightRadius = 0;


    /**
     * 1 draws a circular border and 2 a rectangular one; any other value leaves the path empty, so
     * no border shows.
     */
    private int shape  = 2;

    public NEImageView(Context context) {
        this(context, null);
    }

    public NEImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers have already run here, so each attribute missing from XML falls back to
     * the field's default.
     */
    public NEImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        // The shorter constructors pass null attrs, in which case every value keeps its default.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceStyleable.NEImageView);
        borderWidth = array.getDimensionPixelSize(ResourceStyleable.NEImageView_biv_border_width,
                borderWidth);
        borderColor = array.getColor(ResourceStyleable.NEImageView_biv_border_color,
                borderColor);
        borderOverlay = array.getBoolean(ResourceStyleable.NEImageView_biv_border_overlay,
                borderOverlay);
        borderIgnorePadding = array.getBoolean(ResourceStyleable.NEImageView_biv_border_ignore_padding,
                borderIgnorePadding);
        shape = array.getInt(ResourceStyleable.NEImageView_biv_shape, shape);
        radius = array.getDimensionPixelOffset(ResourceStyleable.NEImageView_biv_corner_radius, radius);
        topLeftRadius = array.getDimensionPixelOffset(ResourceStyleable.NEImageView_biv_corner_topLeftRadius, topLeftRadius);
        topRightRadius = array.getDimensionPixelOffset(ResourceStyleable.NEImageView_biv_corner_topRightRadius, topRightRadius);
        bottomLeftRadius = array.getDimensionPixelOffset(ResourceStyleable.NEImageView_biv_corner_bottomLeftRadius, bottomLeftRadius);
        bottomRightRadius = array.getDimensionPixelOffset(ResourceStyleable.NEImageView_biv_corner_bottomRightRadius, bottomRightRadius);
        array.recycle();
        // The paint is configured from the resolved fields after the array is recycled;
        // setBorderColor and setBorderWidth later update it directly.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Builds a center-crop shader: the bitmap is scaled to cover contentRect completely and
     * centered, with the overflow on one axis. Example: a 400x200 bitmap into a 100x100 rect takes
     * the first branch, scale 100/200 = 0.5, scaled width 200, dx = (100-200)/2 = -50, dy = 0.
     */
    private BitmapShader createShader(final BitmapDrawable drawable) {
        final Bitmap bitmap = drawable.getBitmap();

        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final Matrix matrix = new Matrix();
        matrix.set(null);

        final float dx, dy;
        float scale;

        // Cross-multiplied ratio test without division; it is true when the bitmap is relatively
        // wider than the rect, so the height sets the scale.
        if (bitmap.getWidth() * contentRect.height() > contentRect.width() * bitmap.getHeight()) {
            scale = contentRect.height() / bitmap.getHeight();
            dx = (contentRect.width() - (bitmap.getWidth() * scale)) * 0.5f;
            dy = 0;
        } else {
            scale = contentRect.width() / bitmap.getWidth();
            dx = 0;
            dy = (contentRect.height() - (bitmap.getHeight() * scale)) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating toward zero, so -50 becomes -49, then
        // moved to contentRect's corner.
        matrix.postTranslate((int) (dx + 0.5f) + contentRect.left, (int) (dy + 0.5f) + contentRect.top);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    private boolean drawEditModeCircle(final Canvas canvas) {
        // Runs only in layout editor preview with a bitmap drawable and the circle shape;
        // otherwise it returns false and the caller uses the ImageView's own drawing.
        if (getDrawable() instanceof BitmapDrawable && shape == 1 && isInEditMode()) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            paint.setShader(createShader((BitmapDrawable) getDrawable()));
            // Half the shorter side minus half the border width, so the image stays inside the
            // stroke.
            float radius = Math.min((contentRect.height() - borderWidth) / 2.0f, (contentRect.width() - borderWidth) / 2.0f);
            canvas.drawCircle(contentRect.centerX(), contentRect.centerY(), radius, paint);
            return true;
        }
        return false;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public int getRadius() {
        return radius;
    }

    public int getShape() {
        return shape;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // refresh bounds of image and border rect
        calculateBounds();
        // The border needs a positive width and a drawable, since contentRect is empty when there
        // is no drawable.
        if (borderWidth > 0 && !contentRect.isEmpty()) {
            // draw border below content
            if (!borderOverlay) {
                drawBorder(canvas);
            }

            // draw content
            if (!drawEditModeCircle(canvas)) {
                super.onDraw(canvas);
            }

            // draw border above content
            if (borderOverlay) {
                drawBorder(canvas);
            }
        } else {
            if (!drawEditModeCircle(canvas)) {
                super.onDraw(canvas);
            }
        }
    }

    /**
     * Sets the color of the border.
     *
     * @param borderColor the color of the border
     */
    public NEImageView setBorderColor(final int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
        return this;
    }

    /**
     * Sets the width of the border.
     *
     * @param borderWidth the width of the border in pixels
     */
    public NEImageView setBorderWidth(final int borderWidth) {
        // A width of 0 or less turns the border off, because onDraw checks borderWidth > 0.
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(this.borderWidth);
        invalidate();
        return this;
    }

    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        // The tint applies only to clickable views; setColorFilter(int) uses SRC_ATOP, so
        // 0x80FFFFFF lays half-opaque white over the image. Releasing clears any color filter,
        // including one set elsewhere.
        if (isClickable()) {
            if (pressed) {
                setColorFilter(0x80FFFFFF);
            } else {
                clearColorFilter();
            }
        }
    }

    /**
     * Path.addRoundRect reads x/y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left, and each corner gets equal x and y.
     */
    private void fillRadii() {
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
    }

    /**
     * Shared buffer filled by fillRadii, so drawing allocates no array.
     */
    float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};

    private void drawBorder(final Canvas canvas) {
        clipPath.rewind();
        switch (shape) {
            case 1:
                // The stroke is centered on the path, so shrinking the radius by half the width
                // keeps it within borderRect: a 100px rect with a 4px border gives radius 48, and
                // the stroke spans 46 to 50. The circle is centered on contentRect, not
                // borderRect.
                float circleRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);
                clipPath.addCircle(contentRect.centerX(), contentRect.centerY(), circleRadius, Path.Direction.CCW);
                break;
            case 2:
                // The rectangle paths lie on borderRect's edge, so half of the stroke falls
                // outside it.
                if (radius != 0) {
                    clipPath.addRoundRect(borderRect, radius, radius, Path.Direction.CCW);
                } else if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
                    fillRadii();
                    clipPath.addRoundRect(borderRect, radii, Path.Direction.CCW);
                } else {
                    clipPath.addRect(borderRect, Path.Direction.CCW);
                }

                break;

        }
        canvas.drawPath(clipPath, borderPaint);
    }

    /**
     * calculate the image rect
     */
    private void calculateBounds() {
        // clip content rect
        final Drawable drawable = getDrawable();
        // Without a drawable, only contentRect is emptied and borderRect keeps its last value;
        // onDraw then skips the border.
        if (drawable == null) {
            contentRect.setEmpty();
            return;
        }


        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // contentRect is the largest square centered in the padded area. Example: a 200x100 view
        // with 10px padding on all sides gives 180x80 and square 80, so left is 10+50 = 60, top is
        // 10, and the rect is (60,10,140,90).
        final int square = Math.min(width, height);
        final float left = getPaddingLeft() + (width - square) / 2f;
        final float top = getPaddingTop() + (height - square) / 2f;
        contentRect.set(left, top, left + square, top + square);

        // calculate border rect
        if (!borderIgnorePadding) {
            borderRect.set(contentRect);
        } else {
            // With padding ignored, the square is centered in the whole view instead; a 200x100
            // view gives (50,0,150,100).
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            final int shortSide = Math.min(viewWidth, viewHeight);
            final float shortSideLeft = (viewWidth - shortSide) / 2f;
            final float shortSideTop = (viewHeight - shortSide) / 2f;
            borderRect.set(shortSideLeft, shortSideTop, shortSideLeft + shortSide, shortSideTop + shortSide);
        }
    }

    /**
     * Only repaints here, because the bounds are recomputed in the next onDraw.
     */
    public NEImageView setShape(int shape) {
        this.shape = shape;
        invalidate();
        return this;
    }
}
