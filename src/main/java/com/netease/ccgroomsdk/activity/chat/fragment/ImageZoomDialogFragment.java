/*
 * Shows one image full screen in a dialog, where it can be zoomed by touch and saved to external
 * storage. newInstance packs the URL, thumbnail rectangle and flags into arguments. onViewCreated
 * reads them, wires the views and starts a load through ImageLoadHelper that reports progress. On
 * completion a static bitmap is scaled and centered through imageMatrix, while a GIF is rebuilt
 * from the cached file into a separate view. For static images onTouch drives drag, pinch,
 * double-tap zoom and tap-to-dismiss, editing imageMatrix relative to savedMatrix and then
 * clamping and recentering it.
 */
package com.netease.ccgroomsdk.activity.chat.fragment;

import app.ui.ToastUtil2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.anim.ViewAnimations;
import com.netease.cc.common.widget.SmoothImageView;
import com.netease.cc.gif.GifFileDrawable;
import com.netease.cc.gif.GifImageView;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.LeakFixHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.BitmapUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.utils.rx.SimpleObserver;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.constants.SdkDirectory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageZoomDialogFragment extends BaseRxDialogFragment implements View.OnTouchListener {

    private Bitmap bitmap;
    private SmoothImageView imageView;
    private GifImageView gifImageView;
    private View progressLayout;
    private TextView progressText;
    private Button saveButton;
    private Button closeButton;

    /**
     * True when any of the thumbnail position or size arguments is nonzero; it turns on the enter
     * and exit animations between the thumbnail rectangle and full screen.
     */
    private boolean hasLocation;

    /**
     * 0 when idle, 1 while one finger drags, 2 while two fingers pinch (set only once they are
     * more than 10 px apart).
     */
    private int touchMode = 0;
    /**
     * Transform currently shown on imageView; the fit routines and every gesture step edit this
     * matrix and then push it to the view.
     */
    private final Matrix imageMatrix = new Matrix();


    /**
     * Snapshot of imageMatrix taken at each finger down; move steps rebuild imageMatrix from it,
     * so a drag or pinch is measured from the gesture's start instead of piling up per event.
     */
    private final Matrix savedMatrix = new Matrix();

    /**
     * Down position for drags, plus the pinch center and the starting finger distance that serves
     * as the base of the pinch ratio.
     */
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    private float oldDistance = 1f;

    /**
     * Thumbnail rectangle passed in through arguments and handed to SmoothImageView for the enter
     * and exit animations.
     */
    private int locationX;
    private int locationY;
    private int imageHeight;
    private int imageWidth;

    private boolean isGif = false; // 是否显示gif图片
    private boolean cacheEnabled = true; // 是否启用缓存
    /**
     * Copies of the previous down and up events, compared with the next down to detect a double
     * tap.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    /**
     * Set when a down completes a double tap, cleared on every up.
     */
    private boolean longPressTriggered;

    // 是否已经translation
    private boolean isTranslated;

    /**
     * Fit scale computed by fitBitmapToScreen; pinching below it snaps back to it, and toggleZoom
     * treats a scale at or under it as zoomed out.
     */
    private float minScale;

    private String imageUrl;

    /**
     * Single taps dismiss after a 300 ms delay, so a second tap, a long drag or a pinch can cancel
     * the pending dismiss first.
     */
    private Handler handler = new Handler();
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "取消图片加载", Toast.LENGTH_SHORT);
        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap loadedBitmap) {
            progressLayout.setVisibility(View.GONE);
            bitmap = loadedBitmap;
            // A null bitmap leaves nothing to show, so the dialog closes.
            if (bitmap == null) {
                dismiss();
                return;
            }
            // For GIFs the decoded bitmap only confirms the load; the animated drawable is built
            // from the cached file and bitmap is then nulled, which makes centerImage a no-op and
            // sends exitWithAnimation straight to dismiss.
            if (isGif) {
                // 加载gif图片
                ImageLoadHelper.getCachedFile(imageUrl, ImageZoomDialogFragment.this)
                        .subscribe(new SimpleObserver() {
                            public void onFileReady(File file) {
                                try {
                                    GifFileDrawable gifDrawable = new GifFileDrawable(file);
                                    gifImageView.setImageDrawable(gifDrawable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    bitmap = null;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                bitmap = null;
                            }

                            @Override
                            public void onNext(Object o) {
                                onFileReady((File) o);
                            }
                        });
            } else {
                // Order matters: fitBitmapToScreen sets minScale and may shrink the image,
                // fitImageToScreen may enlarge it, and clampScale then centers the result unless
                // the long-image path marked it to stay at the top.
                fitBitmapToScreen();
                fitImageToScreen();
                imageView.setImageBitmap(bitmap);
                if (hasLocation) {
                    imageView.startEnterAnimation();
                }
                clampScale();
                imageView.setImageMatrix(imageMatrix);
            }
            saveButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressLayout.setVisibility(View.GONE);
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "图片加载失败", Toast.LENGTH_SHORT);
            dismiss();
        }

    };

    private ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {
        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // Percent of bytes received, truncated; for example 512 of 2048 shows 25%.
            float percent = (float) current / ((float) total * 1.0f) * 100;
            if (progressText != null) {
                progressText.setText(StringUtils.formatString("%d%%", (int) percent));
            }
        }
    };

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            // The root view gets this listener only in GIF mode, so any tap closes a GIF, while
            // static images close through the delayed single tap in onTouch.
            int viewId = v.getId();
            if (viewId == R.id.ccgroomsdk__view_root || viewId == R.id.ccgroomsdk__btn_close) {
                dismiss();
            } else if (viewId == R.id.ccgroomsdk__btn_save) {
                saveImage();
            }
        }

    };

    /**
     * MSCALE_X serves as the overall zoom because every scale applied in this class uses equal x
     * and y factors.
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Sets minScale from the raw bitmap size against the screen and shrinks the image only when
     * that scale is below 1. Example on a 1080x1920 screen: a 2000x1000 bitmap is wide, so
     * minScale is 1080/2000 = 0.54 and it becomes 1080x540; a 200x300 bitmap gets 1920/300 = 6.4,
     * which is not applied here.
     */
    private void fitBitmapToScreen() {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int screenWidth = AppResHelper.getScreenWidth();
        int screenHeight = AppResHelper.getScreenHeight();
        // 长图
        if (bitmapWidth < bitmapHeight) {
            // Tall bitmaps smaller than the screen on either side fit by height. Tall bitmaps
            // larger on both sides fit by width, and if their ratio is narrower than the screen's
            // they are flagged to stay at the top on first layout. Example: 1200x4000 gives 0.3 <
            // 0.5625, so minScale is 0.9 and isTranslated is true.
            if (bitmapWidth < screenWidth || bitmapHeight < screenHeight) {
                minScale = (float) screenHeight / (float) bitmapHeight;
            } else {
                float bitmapAspectRatio = (float) bitmapWidth / (float) bitmapHeight;
                float screenAspectRatio = (float) screenWidth / (float) screenHeight;
                if (bitmapAspectRatio < screenAspectRatio) {
                    minScale = (float) screenWidth / (float) bitmapWidth;
                    isTranslated = true;
                    imageMatrix.postTranslate(0, 0);
                } else {
                    minScale = (float) screenWidth / (float) bitmapWidth;
                }
            }
        } else {
            minScale = (float) screenWidth / (float) bitmapWidth;
        }
        if (minScale < 1f) {
            imageMatrix.postScale(minScale, minScale);
        }
    }

    /**
     * Enlarges an image smaller than the screen by the smaller of the two fill ratios, measured on
     * raw bitmap size, so it fills one side without overflowing the other. Example on 1080x1920:
     * 200x300 gets min(5.4, 6.4) = 5.4 and becomes 1080x1620, while 2000x1000 gets min(1, 1.92) =
     * 1 and is left alone.
     */
    private void fitImageToScreen() {
        int screenWidth = AppResHelper.getScreenWidth();
        int screenHeight = AppResHelper.getScreenHeight();
        // 图片小于屏幕时，等比例放大图片
        float widthScale = bitmap.getWidth() < screenWidth ? (float) screenWidth / (float) bitmap.getWidth() : 1;
        float heightScale = bitmap.getHeight() < screenHeight ? (float) screenHeight / (float) bitmap.getHeight() : 1;
        float scale = widthScale < heightScale ? widthScale : heightScale;
        imageMatrix.postScale(scale, scale);
    }

    /**
     * Runs on the back key. With a thumbnail rectangle and a static bitmap it hides the buttons,
     * plays the exit animation and dismisses once the listener reports mode 2; otherwise it
     * dismisses at once.
     */
    private void exitWithAnimation() {
        // 从放大图切换到原位置
        if (hasLocation && bitmap != null) {
            imageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
                @Override
                public void onTransform(int mode) {
                    if (mode == 2) {
                        dismiss();
                    }
                }
            });
            imageView.startExitAnimation();
            saveButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            dismiss();
        }
    }

    private void saveImage() {
        if (imageUrl == null) {
            return;
        }
        if (imageUrl.startsWith("file://")) {
            // 本地图片
            saveToAlbum(new File(imageUrl.replace("file://", "")));
        } else {
            // 网络图片
            ImageLoadHelper.getCachedFile(imageUrl, this)
                    .subscribe(new SimpleObserver() {
                        public void onFileReady(File file) {
                            saveToAlbum(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            saveToAlbum(null);
                        }

                        @Override
                        public void onNext(Object o) {
                            onFileReady((File) o);
                        }
                    });
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ccgroomsdk__ImageZoomDialog);
        // The back key is consumed here so the dialog closes through exitWithAnimation instead of
        // the default dismiss.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    exitWithAnimation();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_image_zoom_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        // Listeners are dropped and any pending tap dismiss is removed so it cannot fire after the
        // fragment is destroyed.
        if (imageLoadingListener != null) {
            imageLoadingListener = null;
        }
        if (progressListener != null) {
            progressListener = null;
        }
        handler.removeCallbacks(dismissRunnable);
        LeakFixHelper.fixInputMethodManagerLeak(getActivity());
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This listener is registered only on imageView for static images, so the cast holds.
        ImageView imageView = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture snapshots the matrix and starts in drag mode.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                // double tap check
                if (lastUpEvent != null && lastDownEvent != null) {
                    if (isDoubleTap(lastUpEvent, event)) {
                        longPressTriggered = true;
                        handler.removeCallbacks(dismissRunnable);
                        toggleZoom(event);
                        return true;
                    } else {
                        longPressTriggered = false;
                    }
                }
                // exit check
                if (event.getPointerCount() == 1 && !longPressTriggered) {
                    // A lone tap schedules a dismiss in 300 ms; a second tap, or a move past the
                    // tap slop, removes it.
                    handler.postDelayed(dismissRunnable, 300);
                }
                // obtain copies the event because the framework reuses the one passed in.
                lastDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the fingers are more than 10 px apart, which also keeps
                // the ratio's divisor away from zero.
                oldDistance = getPointerDistance(event);
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    calculateMidPoint(midPoint, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // 移动图片
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    // Drags shorter than 100 px leave the dismiss pending, so a slight move still
                    // counts as a tap.
                    if (!isWithinTapSlop((int) startPoint.x, (int) startPoint.y, (int) event.getX(),
                            (int) event.getY())) {
                        handler.removeCallbacks(dismissRunnable);
                    }
                } else if (touchMode == 2) {
                    // 图片缩放
                    float newDistance = getPointerDistance(event);
                    if (newDistance > 10f) {
                        imageMatrix.set(savedMatrix);
                        // The scale is the ratio to the starting distance, applied to the snapshot
                        // around the initial midpoint; for example 200 px growing to 300 px gives
                        // 1.5.
                        float scale = newDistance / oldDistance;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    handler.removeCallbacks(dismissRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture and records the up for the next double-tap
                // check.
                touchMode = 0;
                lastUpEvent = MotionEvent.obtain(event);
                longPressTriggered = false;
                break;
        }

        // Every event that reaches here, including an up, pushes the matrix and then clamps and
        // recenters it.
        imageView.setImageMatrix(imageMatrix);
        afterTransform();
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parseArguments();
        initViews(view);
    }

    /**
     * Squared distance under 100²: points exactly 100 px apart, such as (0,0) and (60,80), do not
     * count.
     */
    private boolean isWithinTapSlop(int x1, int y1, int x2, int y2) {
        int gapX = x1 - x2;
        int gapY = y1 - y2;
        return gapX * gapX + gapY * gapY < 100 * 100;
    }

    /**
     * Needs two pointers; it is called only on pointer down and in pinch mode.
     */
    private float getPointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private boolean isDoubleTap(MotionEvent lastUp, MotionEvent currentDown) {
        long interval = currentDown.getEventTime() - lastUp.getEventTime();
        if (interval > 200) {
            return false;
        }
        return isWithinTapSlop((int) lastUp.getX(), (int) lastUp.getY(), (int) currentDown.getX(),
                (int) currentDown.getY());
    }

    /**
     * Doubles the scale when it is 1 or at or below minScale, and otherwise halves it, around the
     * tap point and starting from the down snapshot, then saves the result as the new snapshot. It
     * pushes the matrix itself because onTouch's double-tap branch returns before the common
     * update. Example with minScale 0.54: 0.54 becomes 1.08, and the next double tap gives 0.54
     * again.
     */
    private void toggleZoom(MotionEvent event) {
        float scale = getCurrentScale();
        float operateScale;
        // 放大
        if (scale == 1f || scale <= minScale) {
            operateScale = 2f;
        } else {
            operateScale = 0.5f;
        }
        imageMatrix.set(savedMatrix);
        imageMatrix.postScale(operateScale, operateScale, event.getX(), event.getY());
        imageView.setImageMatrix(imageMatrix);
        savedMatrix.set(imageMatrix);
        afterTransform();
    }

    /**
     * Limits apply only while pinching. Below minScale the matrix is reset to a pure minScale
     * scale, which drops translation until recentering; above 10x it falls back to the
     * gesture-start snapshot. Recentering always follows.
     */
    private void afterTransform() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        if (touchMode == 2) {
            float scale = values[Matrix.MSCALE_X];
            if (scale < minScale) {
                imageMatrix.setScale(minScale, minScale);
            }
            if (values[Matrix.MSCALE_X] > 10.0f) {
                imageMatrix.set(savedMatrix);
            }
        }
        recenterImage();
    }

    private void recenterImage() {
        centerImage(true, true);
    }



    /**
     * Same limits as afterTransform for the first layout, except that long images flagged in
     * fitBitmapToScreen are not recentered and stay at the top-left.
     */
    private void clampScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        if (touchMode == 2) {
            float scale = values[Matrix.MSCALE_X];
            if (scale < minScale) {
                imageMatrix.setScale(minScale, minScale);
            }
            if (values[Matrix.MSCALE_X] > 10.0f) {
                imageMatrix.set(savedMatrix);
            }
        }
        if (!isTranslated) {
            recenterImage();
        }
    }

    public static ImageZoomDialogFragment newInstance(String previewUrl, int locationX, int locationY, int imageWidth,
                                                      int imageHeight, boolean isGif, boolean isCacheEnable) {
        // All-zero position and size mean no thumbnail rectangle, so there is no enter or exit
        // animation.
        ImageZoomDialogFragment fragment = new ImageZoomDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("img_url", previewUrl);
        arguments.putInt("locationX", locationX);
        arguments.putInt("locationY", locationY);
        arguments.putInt("width", imageWidth);
        arguments.putInt("height", imageHeight);
        arguments.putBoolean("is_gif", isGif);
        arguments.putBoolean("cache", isCacheEnable);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Must run before initViews, which branches on isGif and hasLocation. Missing arguments leave
     * the defaults: a static image, caching on and no URL.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        locationX = arguments.getInt("locationX", 0);
        locationY = arguments.getInt("locationY", 0);
        imageWidth = arguments.getInt("width", 0);
        imageHeight = arguments.getInt("height", 0);
        isGif = arguments.getBoolean("is_gif", false);
        cacheEnabled = arguments.getBoolean("cache", true);
        imageUrl = arguments.getString("img_url");
        if (locationX != 0 || locationY != 0 || imageWidth != 0 || imageHeight != 0) {
            hasLocation = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        imageView = view.findViewById(R.id.ccgroomsdk__img_pic);
        gifImageView = view.findViewById(R.id.ccgroomsd__img_gif_pic);
        progressLayout = view.findViewById(R.id.ccgroomsdk__layout_progress);
        progressText = view.findViewById(R.id.ccgroomsdk__txt_progress);
        saveButton = view.findViewById(R.id.ccgroomsdk__btn_save);
        closeButton = view.findViewById(R.id.ccgroomsdk__btn_close);
        if (isGif) {
            View rootView = view.findViewById(R.id.ccgroomsdk__view_root);
            imageView.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(clickListener);
            rootView.setBackgroundColor(0xFF000000);
            ViewAnimations.showByFade(rootView, 400, 0);
        } else {
            imageView.setOnTouchListener(this);
            if (hasLocation) {
                imageView.setOriginalRect(imageWidth, imageHeight, locationX, locationY,
                        getDialog().getWindow());
            }
        }
        loadImage();
        saveButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * An empty URL leaves the dialog blank. The cache lookup shows the progress layout only when
     * it errors. The display call then loads the image and reports to the listeners above, with
     * GIFs passing true where static images pass cacheEnabled.
     */
    private void loadImage() {
        if (StringUtils.isEmptyOrNull(imageUrl)) {
            return;
        }
        ImageLoadHelper.getCachedFile(imageUrl, this).subscribe(new SimpleObserver() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object o) {
                onFileReady((File) o);
            }

            public void onFileReady(File file) {
            }
        });

        if (isGif) {
            ImageLoadHelper.displayImageSampled(true, imageUrl, gifImageView,
                    imageLoadingListener, progressListener);
        } else {
            ImageLoadHelper.displayImageWithProgress(cacheEnabled, imageUrl, imageView,
                    imageLoadingListener, progressListener);
        }
    }

    /**
     * Maps the bitmap bounds through imageMatrix. A side smaller than the screen is centered, and
     * a larger side is shifted only to close a gap at an edge. Example: a height of 1620 with top
     * 0 on a 1920 screen moves down by (1920 - 1620) / 2 = 150.
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.set(imageMatrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0f, deltaY = 0f;
        if (vertical) {
            float screenHeight = AppResHelper.getScreenHeight();
            if (height < screenHeight) {
                deltaY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = imageView.getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            float screenWidth = AppResHelper.getScreenWidth();
            if (width < screenWidth) {
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Copies the file into saveImages under the SDK external directory, named by the current time
     * in milliseconds with the detected image type as extension; copyFileAndScan's result picks
     * the success or failure toast.
     */
    private void saveToAlbum(File file) {
        if (file == null || !file.exists()) {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "图片保存失败", Toast.LENGTH_SHORT);
            return;
        }
        String format = BitmapUtils.getImageType(file);
        String destDir = StringUtils.concat(SdkDirectory.externalDir, "/saveImages");
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdir();
        }
        String destFile = StringUtils.concat(destDir, "/", String.valueOf(System.currentTimeMillis()), ".", format);
        if (BitmapUtils.copyFileAndScan(CCGRoomSDKMgr.mContext, file.getAbsolutePath(), destFile)) {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "图片已保存至" + destFile, Toast.LENGTH_SHORT);
        } else {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "图片保存失败", Toast.LENGTH_SHORT);
        }
    }
}
