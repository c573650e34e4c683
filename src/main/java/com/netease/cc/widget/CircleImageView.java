/*
 * Image view that draws its bitmap as a circle through a BitmapShader, with a full circular or
 * upper-half border around it. Changes to image, padding, border width and size all go through
 * updateShader, which rebuilds the shader, border paint and both radii, then calls updateMatrix to
 * center-crop the bitmap; onDraw only reads those fields. Calls arriving during the super
 * constructor, before initialized is set, only raise pendingSetup and are replayed once attributes
 * are read. Only CENTER_CROP is accepted as scale type.
 */
package com.netease.cc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatImageView;

import com.netease.ccgroomsdk.R;

public class CircleImageView extends AppCompatImageView {
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private RectF borderRect = new RectF();
    // 用于矩阵变换. 渲染位图
    private final Matrix shaderMatrix = new Matrix();
    // 画图片
    private final Paint imagePaint = new Paint();
    // 画边框
    private final Paint borderPaint = new Paint();
    private int borderColor = -16777216;
    private int borderWidth = 0;
    // 边框是否以填充方式绘制
    private boolean borderFill;
    private Bitmap image;
    private  boolean halfBorder;
    /**
     * False while the super constructor runs, which may call the overridden setters before the
     * border fields are read from attributes.
     */
    private boolean initialized;

    private BitmapShader shader;
    private float imageRadius;
    private float borderRadius;
    private boolean pendingSetup;
    private int imageHeight;
    private int imageWidth;





    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to super directly because the overridden setScaleType only validates and stores
        // nothing.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ccgroomsdk__CircleImageView, defStyle, 0);
        // 边框宽度
        borderWidth = arr.getDimensionPixelSize(R.styleable.ccgroomsdk__CircleImageView_ccgroomsdk__border_width, 0);
        // 边框颜色
        borderColor = arr.getColor(R.styleable.ccgroomsdk__CircleImageView_ccgroomsdk__border_color, -16777216);
        // 边框是否填充
        borderFill = arr.getBoolean(R.styleable.ccgroomsdk__CircleImageView_ccgroomsdk__border_fillstyle, false);
        // 是否是半圆
        halfBorder = arr.getBoolean(R.styleable.ccgroomsdk__CircleImageView_ccgroomsdk__border_ishalf, false);
        arr.recycle();

        // Set after the attributes are read so the replayed updateShader uses the styled border
        // values.
        initialized = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }


    /**
     * Returns a BitmapDrawable's own bitmap; a ColorDrawable is painted into a 1x1 bitmap that
     * updateMatrix scales up to fill the circle; other drawables are rendered at intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }


    private void updateMatrix() {
        shaderMatrix.set(null);

        float dx = 0;
        float dy = 0;
        float scale;
        // Cross-multiplied aspect test, no division: a 200x100 bitmap into a 100x100 rect gives
        // 20000 > 10000, so scale 1 and dx -50, cropping 50 px off each side.
        if (imageWidth * imageRect.height() > imageRect.width() * imageHeight) {
            scale = imageRect.height() / (float) imageHeight;
            dx = (imageRect.width() - (imageWidth * scale)) * 0.5f;
        } else {
            scale = imageRect.width() / (float) imageWidth;
            dy = (imageRect.height() - (imageHeight * scale)) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets round to whole pixels, then shift by borderWidth and padding because imageRect
        // starts at borderWidth inside the padded area.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth + getPaddingLeft(),
                (int) (dy + 0.5f) + borderWidth + getPaddingTop());

        // Only called from updateShader right after shader is created, so shader is set here.
        shader.setLocalMatrix(shaderMatrix);
    }


    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }


    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable neither border nor image is drawn.
        if (getDrawable() == null) {
            return;
        }

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division runs before the float conversion, so a content width of 101 gives
        // imageX 50.
        float imageX = width / 2;
        float imageY = height / 2;
        // drawArc from 180 degrees sweeping 180 clockwise covers the upper semicircle, in a square
        // of side 2*borderRadius around the image center.
        if (halfBorder) {
            borderRect.set((imageX- borderRadius + (getPaddingLeft())), (imageY- borderRadius + getPaddingTop()), imageX + getPaddingLeft() + borderRadius, imageY + getPaddingTop() + borderRadius);
            canvas.drawArc(borderRect, 180, 180, false, borderPaint);
        } else {
            canvas.drawCircle(imageX + getPaddingLeft(), imageY + getPaddingTop(), borderRadius, borderPaint);
        }
        // Drawn after the border so the image covers the border's inner part.
        canvas.drawCircle(imageX + getPaddingLeft(), imageY + getPaddingTop(), imageRadius, imagePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii and matrix depend on the view size; values computed before layout used a zero size
        // and are replaced here.
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the paint color changes, so radii and matrix stay valid and a redraw is enough.
        borderPaint.setColor(borderColor);
        invalidate();
    }


    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // Width changes the radii, the inner rect and the matrix offset, so the full rebuild runs.
        updateShader();
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = drawableToBitmap(drawable);
        updateShader();
    }


    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // super resolves the resource, so the drawable is read back with getDrawable.
        image = drawableToBitmap(getDrawable());
        updateShader();
    }


    @Override
    public void setPadding(@Px int left, @Px int top, @Px int right, @Px int bottom) {
        super.setPadding(left, top, right, bottom);
        updateShader();
    }


    @Override
    public void setScaleType(ScaleType scaleType) {
        // Anything but CENTER_CROP throws; CENTER_CROP itself is accepted without being stored
        // because getScaleType is fixed.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    private void updateShader() {
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        // With no bitmap, paints, radii and matrix keep their previous values.
        if (image != null) {
            shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);
            // FILL paints a solid disc of borderRadius under the image; STROKE paints a ring of
            // borderWidth centered on borderRadius.
            if(borderFill){
                borderPaint.setStyle(Paint.Style.FILL);
            }else{
                borderPaint.setStyle(Paint.Style.STROKE);
            }
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            imageHeight = image.getHeight();
            imageWidth = image.getWidth();

            viewRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
            // View 100x100 with borderWidth 10 gives borderRadius 45, so a stroke spans 40 to 50,
            // touching both the image edge and the view edge.
            borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

            // imageRect is inset by borderWidth on each side, in content coordinates; updateMatrix
            // adds the padding itself.
            imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
            imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

            updateMatrix();
            invalidate();
        }
    }
}
