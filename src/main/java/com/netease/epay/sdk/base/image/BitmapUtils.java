/*
 * Decodes, downsamples, rotates, recompresses, encodes and saves bitmaps. The two decodeSampled
 * methods read only the bounds first, choose an integer sample factor from the requested size, and
 * then decode for real. rotateImageFile chains getExifRotation, decodeScreenSized, rotateBitmap
 * and saveBitmapToFile, and each step recycles the bitmap it replaces. The JPEG compress methods
 * lower quality in steps of 10 until the output fits a kilobyte limit.
 */
package com.netease.epay.sdk.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.netease.epay.sdk.base.stream.ExposedByteArrayOutputStream;
import com.netease.epay.sdk.base.util.FileUtil;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.netease.epay.sdk.base.util.UiUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The sample factor follows the longer side. For example, a 4000x3000 file with reqWidth 1080
     * gives 4000/1080 = 3 after truncation, about 1333x1000 decoded, and BitmapFactory may round
     * the factor down to a power of two.
     */
    public static Bitmap decodeSampledFile(String file, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int sampleSize;
        if (outWidth > outHeight && outWidth > reqWidth) {
            sampleSize = (int) (options.outWidth / reqWidth);
        } else if (outWidth < outHeight && outHeight > reqHeight) {
            sampleSize = (int) (options.outHeight / reqHeight);
        } else {
            // This branch is reached for square images or when the longer side already fits. It
            // divides the height by the smaller request, so 800x800 against 1080x2160 gives
            // 800/1080 = 0.
            sampleSize = (int) (options.outHeight / (reqWidth > reqHeight ? reqHeight : reqWidth));
        }

        // A factor of 0 means the image is already at or below the request, and it is raised to 1,
        // which is full resolution.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        return bitmap;
    }

    /**
     * Lowers JPEG quality in steps of 10 until the output is at most maxSizeKb KB, then decodes
     * the result. The input bitmap is recycled, so callers must not use it afterwards.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ExposedByteArrayOutputStream stream = new ExposedByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        // Integer division floors the size, so 300 KB plus 1023 bytes still counts as 300. The
        // loop also stops at quality 0 even if the output is still too large.
        while ((stream.size() / 1024) > maxSizeKb && quality > 0) {
            stream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        // The chosen quality is encoded again into a fresh stream, and only its first size() bytes
        // are decoded.
        ExposedByteArrayOutputStream outputStream = new ExposedByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.getBuffer(), 0, outputStream.size()), null, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Uses the same quality search as compressBitmap but returns the final JPEG bytes as Base64
     * text. It does not recycle the input, so the caller keeps ownership of it.
     */
    public static String compressToBase64(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ExposedByteArrayOutputStream stream = new ExposedByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        while ((stream.size() / 1024) > maxSizeKb && quality > 0) {
            stream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        ExposedByteArrayOutputStream outputStream = new ExposedByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        return SdkBase64.encode(outputStream.getBuffer(), outputStream.size());
    }


    /**
     * PNG is lossless, so the quality value has no effect. A null bitmap throws here because there
     * is no null check.
     */
    public static String toBase64Png(Bitmap bitmap) {
        ExposedByteArrayOutputStream outputStream = new ExposedByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return SdkBase64.encode(outputStream.getBuffer(), outputStream.size());
    }

    /**
     * Keys differ per requested size, so one URL decoded at two sizes is cached twice. For
     * example, width 300 and height 200 give the URL's hash followed by size:300*200.
     */
    public static String buildCacheKey(String url, int width, int height) {
        return new StringBuffer().append(url.hashCode())
                .append("size:")
                .append(width)
                .append("*").append(height)
                .toString();
    }


    public static Bitmap decodeSampledBytes(byte[] bytes, float reqWidth, float reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight. inJustDecodeBounds is cleared just before
        // the real decode below.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int sampleSize;
        if (outWidth > outHeight && outWidth > reqWidth) {
            sampleSize = (int) (options.outWidth / reqWidth);
        } else if (outWidth < outHeight && outHeight > reqHeight) {
            sampleSize = (int) (options.outHeight / reqHeight);
        } else {
            sampleSize = (int) (options.outHeight / (reqWidth > reqHeight ? reqHeight : reqWidth));
        }

        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Returns oldUrl unchanged when the path is empty, the EXIF rotation is 0, or decoding fails.
     * Otherwise it returns what saveBitmapToFile gives, which is null on a write error. The saved
     * copy is the screen-sized decode, not the file's full resolution.
     */
    public static String rotateImageFile(String oldUrl, Context context, String newUrl) {
        String url = oldUrl;
        if (!TextUtils.isEmpty(oldUrl)) {
            int rotate = getExifRotation(oldUrl);
            if (rotate != 0) {
                Bitmap old = decodeScreenSized(context, oldUrl);
                if (old != null) {
                    url = saveBitmapToFile(rotateBitmap(rotate, old), oldUrl, newUrl);
                }
            }
        }
        return url;
    }

    /**
     * Asks for a height twice the screen width, so a 1080-pixel screen requests 1080x2160. A
     * reported width of 0 falls back to 1080.
     */
    public static Bitmap decodeScreenSized(Context context, String file) {
        int width = UiUtil.getScreenWidthInPixels(context);
        if (width == 0) width = 1080;
        int height = width << 1;
        return decodeSampledFile(file, width, height);
    }

    /**
     * Only the three pure rotation tags map to degrees. Flipped or transposed orientations, a
     * missing tag and an unreadable file all give 0.
     */
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * The rotation is applied with filtering. On OutOfMemoryError the unrotated input comes back
     * and is not recycled.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap target = null;
        try {
            target = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                            .getWidth(), bitmap.getHeight(), matrix,
                    true);
        } catch (OutOfMemoryError e) {
            target = null;
        }
        if (target == null) {
            target = bitmap;
        }
        // The input is recycled only when a different bitmap was produced. createBitmap can return
        // the same instance for an identity transform, and that instance must stay usable.
        if (bitmap != target && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * With no newPath the old file is deleted and overwritten in place. The bitmap is always
     * recycled; returns null on write error.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String oldPath, String newPath) {
        // A null bitmap leaves the files untouched and returns oldPath.
        if (bitmap == null) return oldPath;
        String targetPath = null;
        if (TextUtils.isEmpty(newPath)) {
            if (!TextUtils.isEmpty(oldPath)) {
                try {
                    // If the write below then fails, the original file stays deleted and the
                    // method returns null.
                    new File(oldPath).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                targetPath = oldPath;
            } else {
                return oldPath;
            }
        } else {
            targetPath = newPath;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(targetPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            return targetPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeStream(fileOutputStream);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return null;
    }

}
