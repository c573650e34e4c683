/*
 * Static helpers for bitmaps and image files: drawing a drawable into a bitmap, saving, decoding
 * and copying image files, detecting an image format from its leading bytes, rotating, center-crop
 * resizing, and building pressed/focused state drawables, plus a pair of methods that open a zoom
 * dialog. Format detection runs from getImageType(File) to getImageType(InputStream), which reads
 * up to eight bytes and hands them to detectImageType, which tries the JPEG, GIF, PNG and BMP
 * checks in that order. The file helpers catch their exceptions and report failure as null, false
 * or a printed stack trace instead of throwing. No state is kept between calls.
 */
package com.netease.cc.utils.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.IOUtils;
import com.netease.ccgroomsdk.activity.chat.fragment.ImageZoomDialogFragment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 把一个drawable对象转为一个bitmap对象
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // A drawable with no intrinsic size reports -1 here, and createBitmap then throws, so
        // callers must pass a drawable that has a real size.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Any non-opaque drawable keeps its alpha with ARGB_8888; an opaque one uses RGB_565 at 2
        // bytes per pixel instead of 4.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable would draw at whatever bounds it had before, possibly
        // empty, leaving the bitmap blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 判断bitmap的类型
     */
    private static boolean isJpeg(byte[] header) {
        // The length check keeps short arrays from indexing out of range; they simply count as not
        // matching.
        if (header.length < 2) {
            return false;
        }
        // Only the first two bytes are compared against a fixed marker.
        return (header[0] == (byte) 0xFF) && (header[1] == (byte) 0xD8);
    }

    private static boolean isGif(byte[] header) {
        if (header.length < 6) {
            return false;
        }
        // Accepts the six ASCII characters "GIF87a" or "GIF89a".
        return (header[0] == (byte) 'G') && (header[1] == (byte) 'I')
                && (header[2] == (byte) 'F') && (header[3] == (byte) '8')
                && ((header[4] == (byte) '7') || (header[4] == (byte) '9'))
                && (header[5] == (byte) 'a');
    }

    private static boolean isPng(byte[] header) {
        if (header.length < 8) {
            return false;
        }
        // All eight bytes must match a fixed signature; (byte) 137 wraps to -119, and since both
        // sides are bytes the comparison still holds.
        return (header[0] == (byte) 137) && (header[1] == (byte) 80)
                && (header[2] == (byte) 78) && (header[3] == (byte) 71)
                && (header[4] == (byte) 13) && (header[5] == (byte) 10)
                && (header[6] == (byte) 26) && (header[7] == (byte) 10);
    }

    private static boolean isBmp(byte[] header) {
        if (header.length < 2) {
            return false;
        }
        return (header[0] == (byte) 'B') && (header[1] == (byte) 'M');
    }

    /**
     * 保存图片至磁盘
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        // PNG is lossless, so the quality value of 75 is ignored by compress for this format.
        saveBitmapWithFormat(bitmap, filePath, Bitmap.CompressFormat.PNG, 75);
    }

    public static void saveBitmapWithFormat(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        // The bitmap is encoded fully into memory first and then written to the file in one call,
        // so the encoded image is held in memory once.
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        BufferedOutputStream outStream = null;
        File file = new File(filePath);

        try {
            // If the file already exists createNewFile just returns false and the FileOutputStream
            // truncates it; a missing parent directory makes the write fail, the stack trace is
            // printed and no file is written.
            file.createNewFile();
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, quality, byteOutStream);
            outStream.write(byteOutStream.toByteArray());
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(outStream);
            IOUtils.close(byteOutStream);
        }
    }

    /**
     * 图片文件转换为Bitmap对象
     */
    public static Bitmap decodeBitmapFile(String filePath) {
        try {
            File file = new File(filePath);
            // A missing file returns null before decoding; decodeFile also returns null for
            // undecodable data, and an OutOfMemoryError is caught too, so callers cannot tell
            // these cases apart.
            if (!file.exists()) {
                return null;
            }
            return BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }

    /**
     * 复制文件，并且更新媒体库
     */
    public static boolean copyFileAndScan(Context context, String inPath, String outPath) {
        // The media scan only runs when the copy succeeded.
        boolean result = copyFile(inPath, outPath);
        if (result) {
            scanMediaFile(context, outPath);
        }
        return result;
    }

    /**
     * 复制文件
     */
    private static boolean copyFile(String inPath, String outPath) {
        try {
            File file = new File(inPath);
            // A missing source returns false without creating the output file; otherwise the data
            // is copied in 1024-byte chunks until read returns -1.
            if (file.exists()) {
                InputStream inStream = new FileInputStream(inPath);
                FileOutputStream outStream = new FileOutputStream(outPath);
                byte[] buffer = new byte[1024];
                int readCount;
                while ((readCount = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, readCount);
                }
                outStream.flush();
                outStream.close();
                inStream.close();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;

    }

    private static void scanMediaFile(Context context, String filePath) {
        // The scan broadcast asks the media scanner to index the file at the given file Uri so it
        // shows up in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static String getImageType(File file) {
        // Returns null for a null or missing file, for a read error, and for any unrecognised
        // format.
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return getImageType(fis);
        } catch (IOException e) {
            // do nothing
        } finally {
            IOUtils.close(fis);
        }

        return null;
    }

    public static String getImageType(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            // Eight bytes covers the longest signature checked (PNG); the bytes are consumed from
            // the caller's stream, which is not reset afterwards.
            byte[] bytes = new byte[8];
            in.read(bytes);
            return detectImageType(bytes);
        } catch (IOException e) {
            // do nothing.
        }

        return null;
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix m = new Matrix();
        // createBitmap sizes the result to the transformed bounds, so a 100x50 bitmap rotated 90
        // degrees comes back 50x100; filter=true smooths angles that are not multiples of 90.
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static String detectImageType(byte[] bytes) {
        // The first check that matches wins; null means none of the four matched.
        if (isJpeg(bytes)) {
            return "jpg";
        }
        if (isGif(bytes)) {
            return "gif";
        }
        if (isPng(bytes)) {
            return "png";
        }
        if (isBmp(bytes)) {
            return "bmp";
        }
        return null;
    }

    public static void showImageZoomDialog(FragmentActivity activity, String pic, int transX, int transY, int mWidth, int mHeight) {
        // Same as the crop variant with needVault set to false.
        showImageZoomDialogWithCrop(activity, pic, transX, transY, mWidth, mHeight, false);
    }

    public static void showImageZoomDialogWithCrop(FragmentActivity activity, String pic, int transX, int transY, int mWidth, int mHeight, boolean needVault) {
        ImageZoomDialogFragment dialog = ImageZoomDialogFragment.newInstance(pic, transX, transY, mWidth, mHeight, needVault, true);
        FragmentUtil.showDialogFragment(activity.getSupportFragmentManager(), dialog);
    }

    /**
     * 重置bitmap大小
     * 如果尺寸分别偏移，就选取较大值放大
     * 可能裁剪来保持原图片中心的长宽比
     *
     * @param srcBitmap 源bitmap对象
     * @param newWidth  新宽度
     * @param newHeight 新高度
     */
    public static Bitmap resizeBitmap(Bitmap srcBitmap, int newWidth, int newHeight) {
        return resizeBitmapWithPaint(srcBitmap, newWidth, newHeight, null, Bitmap.Config.ARGB_8888);
    }

    /**
     * 重置bitmap大小
     * 如果尺寸分别偏移，就选取较大值放大
     * 可能裁剪来保持原图片中心的长宽比
     *
     * @param srcBitmap 源bitmap对象
     * @param newWidth  新宽度
     * @param newHeight 新高度
     * @param paint     绘制用的画笔，为空时新建
     */
    public static Bitmap resizeBitmapWithPaint(Bitmap srcBitmap, int newWidth, int newHeight, Paint paint, Bitmap.Config config) {
        // A null or zero-sized source, or a non-positive target, returns the source unchanged.
        if (srcBitmap == null || srcBitmap.getWidth() == 0 || srcBitmap.getHeight() == 0 || newWidth <= 0 || newHeight <= 0) {
            return srcBitmap;
        }
        // The result can be the very same object as srcBitmap, so recycling one recycles the
        // other.
        if (srcBitmap.getWidth() == newWidth && srcBitmap.getHeight() == newHeight) {
            return srcBitmap;
        }
        int sw = srcBitmap.getWidth();
        int sh = srcBitmap.getHeight();
        float desRatio = newWidth / (float) newHeight;
        float srcRatio = sw / (float) sh;
        float scale = 0f;
        int transX = 0;
        int transY = 0;
        //目标尺寸比源尺寸更扁长(短边放大)
        Matrix matrix = new Matrix();
        // Center-crop by width, e.g. source 200x100 (ratio 2.0) to 300x100 (ratio 3.0): scale =
        // 300/200 = 1.5, scaled height 150, transY = (150 - 100) / 2 = 25, so 25 px are cut from
        // top and bottom.
        if (desRatio > srcRatio) {
            scale = newWidth / (float) sw;
            transY = (int) ((sh * scale - newHeight) / 2.0d);
        } else if (desRatio < srcRatio) {
            //目标尺寸比源尺寸更窄(按高度缩放，左右裁剪)
            scale = newHeight / (float) sh;
            // E.g. source 100x100 to 50x100: scale = 100/100 = 1.0, transX = (100 - 50) / 2 = 25,
            // cutting 25 px from each side.
            transX = (int) ((sw * scale - newWidth) / 2.0d);
        } else {
            // Equal ratios need no crop, e.g. 100x50 to 200x100 scales by 2 with no shift.
            scale = newWidth / (float) sw;
        }
        // Scale comes before translate, so the shift below is in destination pixels and moves half
        // of the overflow off the canvas.
        matrix.postScale(scale, scale);
        matrix.postTranslate(-transX, -transY);
        Log.info("ImageUtil", "#resizeBitmap() " + sw + "x" + sh + "==>" + newWidth + "x" + newHeight + ", scale:" + scale + ", x:" + transX + ", y:" + transY);
        Bitmap dstBitmap = null;
        try {
            dstBitmap = Bitmap.createBitmap(newWidth, newHeight, config);
            Canvas canvas = new Canvas(dstBitmap);
            if (paint == null) {
                paint = new Paint();
            }
            // Anti-aliasing is set on the paint the caller passed in, so that object is changed
            // too.
            paint.setAntiAlias(true);
            canvas.drawBitmap(srcBitmap, matrix, paint);
        } catch (Exception e) {
            Log.error("ImageUtil", e, true);
            dstBitmap = null;
        }
        return dstBitmap;
    }

    /**
     * 用两个位图生成按下/聚焦状态的StateListDrawable
     */
    public static StateListDrawable toStateListDrawable(Bitmap firstBitmap, Bitmap secondBitmap) {
        // Wraps each bitmap in a BitmapDrawable and delegates to the drawable overload.
        return toStateListDrawable(new BitmapDrawable(firstBitmap), new BitmapDrawable(secondBitmap));
    }

    public static StateListDrawable toStateListDrawable(Drawable firstDrawable, Drawable secondDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches the view state, and a negative id
        // means that state must be absent: not pressed and not focused gives the first drawable,
        // focused but not pressed gives the second, and pressed gives the second whatever the
        // focus.
        stateDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused}, firstDrawable);
        stateDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, secondDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, secondDrawable);
        return stateDrawable;
    }

}
