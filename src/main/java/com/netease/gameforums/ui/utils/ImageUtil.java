package com.netease.gameforums.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers: render a drawable to a bitmap, write a bitmap to a file.
 */
public class ImageUtil {

    /**
     * The drawable's own bitmap, or a new bitmap it is drawn into; canvasBitmap, when of the
     * drawable's size, serves as the drawing surface and a copy of it is returned, so the caller
     * may hand it back to a pool.
     */
    @Nullable
    public static Bitmap drawableToBitmap(@Nullable Drawable drawable, @Nullable Bitmap canvasBitmap) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        boolean reuse = canvasBitmap != null && canvasBitmap.isMutable() && canvasBitmap.getWidth() == w && canvasBitmap.getHeight() == h;
        Bitmap target = reuse ? canvasBitmap : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        target.eraseColor(0);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(target));
        return reuse ? target.copy(Bitmap.Config.ARGB_8888, false) : target;
    }

    /**
     * Writes the bitmap to path at full quality; returns whether the file was written.
     *
     * @param createParent create the file's missing parent folders first
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean createParent) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (createParent && parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
