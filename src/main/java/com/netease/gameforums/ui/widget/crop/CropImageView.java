/*
 * Shows an image in a zoomable photo view and crops the part under a crop rectangle reported by an
 * overlay. setCropConfig stores the config and has Glide load the image from the config's source.
 * Each image setter then runs applyInitialScale, which sets the zoom limits. The overlay reports
 * crop-rect changes through onRectChanged: the first report fixes initialRect, later gesture
 * reports rezoom, and keepCropInside pans the image back under the rect. cropAndSave renders
 * cropRect into a new bitmap on the calling thread, saves it in the background, and reports
 * through the config.
 */
package com.netease.gameforums.ui.widget.crop;

import app.rx.RxUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.utils.ImageUtil;
import com.netease.gameforums.ui.utils.MatrixUtil;
import com.netease.gameforums.ui.widget.crop.listener.CropRectListener;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;
import com.netease.gameforums.ui.widget.photoview.PhotoAttacher;
import com.netease.gameforums.ui.widget.photoview.PhotoAttacherImpl;
import com.netease.gameforums.ui.widget.photoview.PhotoView;

public class CropImageView extends PhotoView implements CropRectListener {

    /**
     * Null until setCropConfig is called; loadImage, applyInitialScale and cropAndSave all read it
     * without a null check.
     */
    private CropConfig cropConfig;

    /**
     * Holds the first rect passed to onRectChanged and is never updated after that. While it is
     * empty, applyInitialScale does nothing.
     */
    private RectF initialRect = new RectF();

    /**
     * Holds the latest crop rect in view coordinates. keepCropInside and cropBitmap both read it.
     */
    private RectF cropRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public PhotoAttacher createAttacher() {
        return new PhotoAttacherImpl(this);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
        reloadImage();
    }

    private void reloadImage() {
        if (cropConfig == null) {
            return;
        }
        loadImage();
    }

    /**
     * Sets the zoom limits so the image can cover the first crop rect. If the overlay has not
     * reported a rect yet, no scale is applied.
     */
    private void applyInitialScale() {
        RectF displayRect = getDisplayRect();
        if (displayRect == null || displayRect.isEmpty()) {
            return;
        }
        if (initialRect.isEmpty()) {
            return;
        }
        // Rotation from EXIF is applied before the containment check, so it happens even when no
        // rescale follows.
        ExifInterface exifInterface = cropConfig.getExifInterface();
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    setRotationTo(90f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    setRotationTo(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    setRotationTo(270F);
                    break;
            }
        }
        if (displayRect.contains(initialRect)) {
            return;
        }
        // The chosen scale must cover both dimensions. For a 600x600 crop over a 1080x540 image,
        // the ratios are 0.556 and 1.111, so the minimum is 1.111, the maximum 3.333 and the
        // medium 2.222.
        float minimumScale = Math.max(initialRect.width() / displayRect.width(), initialRect.height() / displayRect.height());
        setMaximumScale(minimumScale * 3);
        setMediumScale((getMaximumScale() + minimumScale) / 2);
        setMinimumScale(minimumScale);
        setScale(minimumScale, true);
    }

    /**
     * Uses the first non-empty source in this order: file, Uri, resource id (getSourceType), then
     * path. If none is set, nothing loads. Glide delivers into this view, which ends in the setter
     * overrides.
     */
    private void loadImage() {
        if (cropConfig.getSourceFile() != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(cropConfig.getSourceFile())
                    .into(CropImageView.this);
        } else if (cropConfig.getSourceUri() != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(cropConfig.getSourceUri())
                    .into(CropImageView.this);
        } else if (cropConfig.getSourceType() != 0) {
            Glide.with(this)
                    .asBitmap()
                    .load(Integer.valueOf(cropConfig.getSourceType()))
                    .into(CropImageView.this);
        } else if (!TextUtils.isEmpty(cropConfig.getSourcePath())) {
            Glide.with(this)
                    .asBitmap()
                    .load(cropConfig.getSourcePath())
                    .into(CropImageView.this);
        }
    }

    @Override
    public void onRectChanged(RectF rect, boolean byGesture) {
        // The first report only records the starting rect, with no zoom or pan.
        if (initialRect.isEmpty()) {
            initialRect.set(rect);
            cropRect.set(rect);
            return;
        }
        cropRect.set(rect);
        if (byGesture) {
            // Zoom follows how much the rect shrank against the initial rect. For example, a
            // 600-wide initial rect resized to 300x300 gives a scale of 2, which is then clamped
            // to the min/max set by applyInitialScale.
            float scale = Math.max(initialRect.width() / rect.width(),
                    initialRect.height() / rect.height());
            scale = NumberUtils.range(scale, getMinimumScale(), getMaximumScale());
            // When the clamped scale equals the current one, this returns early and keepCropInside
            // is skipped for this change.
            if (getScale() == scale) {
                return;
            }
            setScale(
                    scale,
                    rect.centerX(),
                    rect.centerY(),
                    true
            );
        }
        keepCropInside();
    }

    /**
     * Computes how far each crop edge sticks out past the displayed image and pans by that signed
     * gap. For example, crop.left 100 with image.left 150 gives deltaX -50. When the crop is wider
     * than the image, the left and right gaps partly cancel.
     */
    public void keepCropInside() {
        RectF displayRect = getDisplayRect();
        if (displayRect == null || displayRect.isEmpty()) {
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
        float top = cropRect.top - displayRect.top;
        float left = cropRect.left - displayRect.left;
        float right = cropRect.right - displayRect.right;
        float bottom = cropRect.bottom - displayRect.bottom;
        if (left < 0) {
            deltaX += left;
        }
        if (right > 0) {
            deltaX += right;
        }
        if (top < 0) {
            deltaY += top;
        }
        if (bottom > 0) {
            deltaY += bottom;
        }
        PhotoAttacherImpl attacher = ((PhotoAttacherImpl) getAttacher());
        attacher.translateBy(
                deltaX,
                deltaY,
                true
        );

    }

    /**
     * 裁剪并且保存
     */
    public void cropAndSave() {
        // cropBitmap casts the drawable to BitmapDrawable, so any other drawable type is rejected
        // here.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            NELog.e("CropImageView", "图片无法浏览，无法裁剪");
            return;
        }
        // A circular crop is requested only when getOutputMaxSize returns 17.
        Bitmap cropBitmap = cropConfig.getOutputMaxSize() == 17
                ? cropBitmap(true) : cropBitmap(false);
        if (cropBitmap == null) {
            NELog.e("CropImageView", "图片裁剪失败");
            cropConfig.reportError("图片裁剪失败");
            return;
        }
        final Bitmap croppedBitmap = cropBitmap;
        // Only the file write runs in the background; the bitmap has already been built on the
        // calling thread.
        RxUtils.executeInBackground(new BackgroundTask<String>() {
            @Override
            public String doInBackground() {
                String savePath = cropConfig.getSavePath();
                int cornerRadius = cropConfig.getCornerRadius();
                // The format comes from getCornerRadius: 19 gives PNG, 20 gives WEBP, and any
                // other value gives JPEG.
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                if (cornerRadius == 19) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                } else if (cornerRadius == 20) {
                    compressFormat = Bitmap.CompressFormat.WEBP;
                }
                if (!ImageUtil.saveBitmap(
                        croppedBitmap,
                        savePath,
                        compressFormat,
                        true)) {
                    cropConfig.reportError("保存失败");
                    // Nulling the path sends onResult down its error branch as well.
                    savePath = null;
                }
                return savePath;
            }

            @Override
            public void onResult(String s) {
                if (StringUtil.noEmpty(s)) {
                    cropConfig.notifySuccess(s);
                } else {
                    cropConfig.reportError("保存失败，保存路径为空");
                }
            }
        });

    }

    /**
     * Returns the field itself, not a copy, so a caller's changes alter what keepCropInside and
     * cropBitmap use.
     */
    public RectF getCropRect() {
        return cropRect;
    }

    /**
     * 裁剪图片
     *
     * @param circular 裁剪成圆形
     * @return bitmap
     */
    private Bitmap cropBitmap(boolean circular) {
        // Stays null only if an exception happens before createBitmap. A later exception returns
        // the partly drawn bitmap.
        Bitmap bitmap = null;
        try {
            Bitmap originalBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            Matrix matrix = new Matrix();
            getDisplayMatrix(matrix);
            RectF cropRect = new RectF(this.cropRect);
            // The output size is the crop rect rounded to whole pixels; for example, 599.6x400.4
            // becomes 600x400.
            int width = Math.round(cropRect.width());
            int height = Math.round(cropRect.height());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            canvas.setDrawFilter(new PaintFlagsDrawFilter(
                    0,
                    Paint.ANTI_ALIAS_FLAG |
                            Paint.FILTER_BITMAP_FLAG |
                            Paint.DITHER_FLAG
            ));
            canvas.setMatrix(matrix);

            // 裁剪 x 和 y 位置
            float cropX = -cropRect.left / getScale();
            float cropY = -cropRect.top / getScale();

            // 根据旋转角度调整裁剪位置
            float matrixRotation = MatrixUtil.getMatrixRotation(matrix);
            // Normalises the angle to 0..360, so -90 becomes 270 and matches the branch below.
            if (matrixRotation < 0) {
                matrixRotation += 360;
            }
            if (matrixRotation == 90) {
                cropX = cropRect.top / getScale();
                cropY = -cropRect.left / getScale();
            } else if (matrixRotation == 180) {
                cropX = -cropX;
                cropY = -cropY;
            } else if (matrixRotation == 270) {
                cropX = -cropRect.top / getScale();
                cropY = cropRect.left / getScale();
            }

            // 重绘到 bitmap 上
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(originalBitmap, cropX, cropY, null);

            if (circular) {
                matrix.reset();
                canvas.setMatrix(matrix);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                Bitmap circularBitmap = bitmap.copy(bitmap.getConfig(), true);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // The circle is centred with a radius of half the shorter side; for a 600x400
                // output that is centre (300,200) and radius 200.
                int left = canvas.getWidth() >> 1;
                int top = canvas.getHeight() >> 1;
                int r = Math.min(left, top);
                canvas.drawCircle(left, top, r, paint);
                // SRC_IN keeps the copied pixels only where the circle was drawn, leaving the rest
                // transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(circularBitmap, 0, 0, paint);
                circularBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cropConfig.reportError("裁剪失败", e);
        }
        return bitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyInitialScale();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyInitialScale();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        applyInitialScale();
    }

    /**
     * 旋转图片
     *
     * @param angle 角度
     */
    public void rotateBy(float angle) {
        ((PhotoAttacherImpl) getAttacher()).rotateBy(angle);
    }

}
