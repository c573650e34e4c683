/*
 * Turns a Glide bitmap into a grayscale copy by drawing it through a zero-saturation color matrix
 * onto a pooled bitmap of the same size. The transformation has no parameters, so equals, hashCode
 * and the disk cache key are all fixed. Glide can therefore treat any two instances as the same
 * transformation and reuse cached results between them.
 */
package com.netease.gameforums.ui.manager.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GrayscaleBitmapTransformation extends BitmapTransformation {

    private void copyDensity(@NonNull Bitmap source, @NonNull Bitmap destination) {
        destination.setDensity(source.getDensity());
    }

    /**
     * Every instance equals every other one, matching the fixed hashCode and disk cache key below.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GrayscaleBitmapTransformation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();

        // Some bitmaps report a null config, so ARGB_8888 is used then to give the pool a valid
        // config.
        final Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The result keeps the source's own width and height; outWidth and outHeight are not used.
        final Bitmap result = pool.get(width, height, config);

        copyDensity(toTransform, result);

        final Canvas canvas = new Canvas(result);
        ColorMatrix saturation = new ColorMatrix();
        final Paint paint = new Paint();

        // With saturation 0 the matrix maps each pixel's red, green and blue to one gray level
        // while keeping alpha.
        saturation.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));

        canvas.drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The bytes never change, so every instance writes the same cache key.
        final byte[] key = ("jp.wasabeef.glide.transformations.GrayscaleTransformation.1")
                .getBytes(Key.CHARSET);
        messageDigest.update(key);
    }

    @Override
    public int hashCode() {
        return -1580689316;
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }

}
