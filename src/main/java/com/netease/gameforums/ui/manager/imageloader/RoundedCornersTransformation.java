package com.netease.gameforums.ui.manager.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the image the way its view will (center crop or fit center), then rounds the chosen
 * corners with one radius, inset by margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final int TL = 1, TR = 2, BL = 4, BR = 8;

    public enum CornerType {
        ALL(TL | TR | BL | BR), TOP_LEFT(TL), TOP_RIGHT(TR), BOTTOM_LEFT(BL), BOTTOM_RIGHT(BR),
        TOP(TL | TR), BOTTOM(BL | BR), LEFT(TL | BL), RIGHT(TR | BR),
        OTHER_TOP_LEFT(TR | BL | BR), OTHER_TOP_RIGHT(TL | BL | BR),
        OTHER_BOTTOM_LEFT(TL | TR | BR), OTHER_BOTTOM_RIGHT(TL | TR | BL),
        DIAGONAL_FROM_TOP_LEFT(TL | BR), DIAGONAL_FROM_TOP_RIGHT(TR | BL);

        final int corners;

        CornerType(int corners) {
            this.corners = corners;
        }
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;
    private final ImageView.ScaleType scaleType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType, ImageView.ScaleType scaleType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
        this.scaleType = scaleType;
    }

    /**
     * The corner type for the corners whose radius is not 0; null when none is.
     */
    public static CornerType getCornerType(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        int corners = (topLeft != 0 ? TL : 0) | (topRight != 0 ? TR : 0) | (bottomLeft != 0 ? BL : 0) | (bottomRight != 0 ? BR : 0);
        for (CornerType type : CornerType.values()) {
            if (type.corners == corners) {
                return type;
            }
        }
        return null;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = scaleType == ImageView.ScaleType.CENTER_CROP
                ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
                : TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float right = width - margin, bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Square off the corners that stay sharp.
        int c = cornerType.corners;
        if ((c & TL) == 0) canvas.drawRect(margin, margin, margin + radius, margin + radius, paint);
        if ((c & TR) == 0) canvas.drawRect(right - radius, margin, right, margin + radius, paint);
        if ((c & BL) == 0) canvas.drawRect(margin, bottom - radius, margin + radius, bottom, paint);
        if ((c & BR) == 0) canvas.drawRect(right - radius, bottom - radius, right, bottom, paint);
        return result;
    }

    private String key() {
        return "RoundedCornersTransformation(" + radius + "," + margin + "," + cornerType + "," + scaleType + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && key().equals(((RoundedCornersTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }
}
