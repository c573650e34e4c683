/*
 * Bitmap helpers: decoding resources and files down-sampled to a size bound, cropping a bitmap to
 * a circle, and rendering text onto an image. Both decoders take two passes: a bounds-only decode,
 * then calculateSample turns the measured size into decode options for the real decode. Failures
 * are logged and reported as a null result.
 */
package com.netease.mpay.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.netease.mpay.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Returns null if decoding throws anything, including errors such as running out of memory,
     * since Throwable is caught.
     */
    @Nullable
    public static Bitmap decodeResourceScaled(Resources res, int resId, int maxWidth, int maxHeight, boolean canUseLowDependencyFormat) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth, outHeight and outMimeType, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            return BitmapFactory.decodeResource(res, resId, calculateSample(options, maxWidth, maxHeight, canUseLowDependencyFormat));
        } catch (RuntimeException e) {
            Logger.logException(e);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Crops the centered square of the input and masks it to a circle of the same size; null input
     * returns null.
     */
    public static Bitmap toCircle(Bitmap square) {
        if (null == square) {
            return null;
        }
        // For a 300x200 bitmap, min is 200, and the crop starts at x = 50, y = 0.
        int min = square.getWidth() > square.getHeight() ? square.getHeight() : square.getWidth();

        Bitmap extractSquare = Bitmap.createBitmap(square, (square.getWidth() - min) / 2, (square.getHeight() - min) / 2, min, min);

        Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, min, min);
        final RectF rectF = new RectF(rect);
        // Integer division happens before the float conversion, so a 201-pixel side gives a radius
        // of 100. A rounded rectangle with a half-side radius on a square is a circle.
        float roundPx = min / 2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the black circle was drawn; the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(extractSquare, rect, rect, paint);

        return output;
    }

    /**
     * Applies the EXIF rotation after decoding. Returns null on any exception.
     */
    public static Bitmap decodeFileScaled(File picFile, int maxWidth, int maxHeight) {
        try {
            int sign = ExifOrientation.getRotationDegrees(picFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // The stream is consumed by the bounds pass, so the file is reopened for the real
            // decode.
            FileInputStream is = new FileInputStream(picFile);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            is = new FileInputStream(picFile);
            Bitmap bitmap =
                    BitmapFactory.decodeStream(is, null, calculateSample(options, maxWidth, maxHeight, false));
            is.close();

            Matrix matrix = new Matrix();
            matrix.setRotate(sign);
            // A zero rotation returns the decoded bitmap as is; any other angle returns a rotated,
            // filtered copy.
            if (sign == 0) {
                return bitmap;
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Returns options with inSampleSize equal to the largest power of two that keeps both
     * dimensions at or above the bounds. If either bound is zero or negative, scale stays 0 and no
     * sample size is set.
     */
    private static BitmapFactory.Options calculateSample(BitmapFactory.Options origOptions, int maxWidth, int maxHeight, boolean canUseLowDependencyFormat) {
        int scale = 0;
        if (maxWidth > 0 && maxHeight > 0) {
            int width = origOptions.outWidth;
            int height = origOptions.outHeight;

            scale = 1;
            // For 1000x800 with bounds 200x200: the first pass gives 500x400 and scale 2, the
            // second gives 250x200 and scale 4, and the loop stops at 125, so scale is 4.
            while (width / 2 >= maxWidth && height / 2 >= maxHeight) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }
        }
        BitmapFactory.Options resultOptions = new BitmapFactory.Options();
        // In low-memory mode, scale doubles whenever one more halving would fall below either
        // bound. With the example above, 200*4*2 = 1600 > 1000, so scale becomes 8.
        if (canUseLowDependencyFormat) {
            if (maxWidth * scale * 2 > origOptions.outWidth ||
                    maxHeight * scale * 2 > origOptions.outHeight) {
                scale = scale * 2;
            }
            // RGB_565 is chosen only for JPEG types, which have no alpha, and only when the probe
            // options still prefer ARGB_8888.
            if (Bitmap.Config.ARGB_8888 == origOptions.inPreferredConfig) {
                String extName = origOptions.outMimeType != null ? StringUtils.normalize(origOptions.outMimeType) : "";
                if (extName.contains("jpg") || extName.contains("jpeg")) {
                    resultOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                }
            }
        }

        // inScaled is turned off so density scaling does not resize the sampled result again.
        if (scale > 0) {
            resultOptions.inSampleSize = scale;
            resultOptions.inScaled = false;
        }
        resultOptions.inJustDecodeBounds = false;
        return resultOptions;
    }

    /**
     * Lays the text out 460 px wide at text size 18, on a 500 px-wide image with a 20 px margin on
     * every side.
     */
    public static Bitmap textToBitmap(String text) {
        int width = 500;
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(18);
        paint.setColor(Color.BLACK);
        StaticLayout layout = new StaticLayout(text, paint, width - 40, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        int height = layout.getHeight() + 40;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int nLineHeight = height;
        // Every pixel becomes opaque white, because each channel is ORed with 0xFF, giving
        // 0xFFFFFFFF.
        int[] pPixels = new int[width * nLineHeight];
        for (int y = 0; y < nLineHeight; ++y) {
            for (int x = 0; x < width; ++x) {
                pPixels[y * width + x] = 0xFF000000 | (0xFF | (pPixels[y * width + x] >> 16 & 0xFF)) << 16
                        | ((0xFF | (pPixels[y * width + x] >> 8 & 0xFF)) << 8)
                        | ((0xFF | (pPixels[y * width + x] & 0xFF)));
            }
        }

        bitmap.setPixels(pPixels, 0, width, 0, 0, width, nLineHeight);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas puts the layout inside the 20 px margin.
        canvas.translate(20, 20);
        layout.draw(canvas);
        return bitmap;
    }
}
