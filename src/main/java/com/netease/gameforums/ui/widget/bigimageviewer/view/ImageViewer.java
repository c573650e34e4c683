package com.netease.gameforums.ui.widget.bigimageviewer.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.netease.gameforums.ui.widget.bigimage.WidgetImageLoader;
import com.netease.gameforums.ui.widget.bigimage.indicator.ProgressIndicator;
import com.netease.gameforums.ui.widget.bigimage.loader.Downloader;
import com.netease.gameforums.ui.widget.image.loader.callback.ImageLoaderCallback;

import java.io.File;

/**
 * Shows one image in full: the thumbnail at once, then the full image once the app's Downloader
 * (WidgetImageLoader) has fetched it. Large images go to a subsampling view that decodes tiles on
 * demand; the rest go to a plain image view through the ImageViewLoader.
 */
public class ImageViewer extends FrameLayout implements Downloader.DownloadCallback {
    /**
     * Images with a side longer than this, or more than this many times longer than wide, are
     * shown tiled.
     */
    static final int LARGE_SIDE = 4096;
    static final int LONG_RATIO = 3;
    private static int nextRequestId;

    private final ImageView imageView;
    private final SubsamplingScaleImageView ssiv;
    private final int requestId = ++nextRequestId;
    private ImageViewLoader imageViewLoader;
    private ProgressIndicator progressIndicator;
    private View progressView;
    private ImageLoaderCallback imageLoaderCallback;
    private Drawable failureImage;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ssiv = new SubsamplingScaleImageView(context);
        ssiv.setVisibility(GONE);
        addView(ssiv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageViewLoader(ImageViewLoader imageViewLoader) {
        this.imageViewLoader = imageViewLoader;
    }

    public void setProgressIndicator(ProgressIndicator indicator) {
        if (progressView != null) {
            removeView(progressView);
        }
        progressIndicator = indicator;
        progressView = indicator == null ? null : indicator.createView(this);
        if (progressView != null) {
            addView(progressView);
        }
    }

    public void setImageLoaderCallback(ImageLoaderCallback callback) {
        imageLoaderCallback = callback;
    }

    public void setFailureImage(Drawable failureImage) {
        this.failureImage = failureImage;
    }

    /**
     * Clicks land on the view that shows the image, which is handed to the listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        imageView.setOnClickListener(l);
        ssiv.setOnClickListener(l);
    }

    public boolean isInSSIV() {
        return ssiv.getVisibility() == VISIBLE;
    }

    public View getShowingImageView() {
        return isInSSIV() ? ssiv : imageView;
    }

    public void showImage(Uri uri, Uri thumbnail) {
        ssiv.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        if (imageViewLoader != null && thumbnail != null && !Uri.EMPTY.equals(thumbnail)) {
            imageViewLoader.loadImage(imageView, thumbnail);
        }
        Downloader downloader = WidgetImageLoader.getConfig();
        downloader.cancel(requestId);
        downloader.download(requestId, uri, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WidgetImageLoader.getConfig().cancel(requestId);
    }

    static boolean isLarge(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        int w = options.outWidth, h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return false;
        }
        return Math.max(w, h) > LARGE_SIDE || Math.max(w, h) > LONG_RATIO * Math.min(w, h);
    }

    @Override
    public void onStart() {
        if (progressIndicator != null) {
            progressIndicator.onStart();
        }
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onStart();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (progressIndicator != null) {
            progressIndicator.onProgress(progress);
        }
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onProgress(progress);
        }
    }

    @Override
    public void onFinish() {
        if (progressIndicator != null) {
            progressIndicator.onFinish();
        }
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onFinish();
        }
    }

    @Override
    public void onCacheHit(int imageType, File image) {
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onCacheHit(imageType, image);
        }
    }

    @Override
    public void onCacheMiss(int imageType, File image) {
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onCacheMiss(imageType, image);
        }
    }

    @Override
    public void onSuccess(File image) {
        if (isLarge(image)) {
            ssiv.setImage(ImageSource.uri(Uri.fromFile(image)));
            ssiv.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else if (imageViewLoader != null) {
            imageViewLoader.loadImage(imageView, image);
        }
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onSuccess(image);
        }
    }

    @Override
    public void onFail(Exception error) {
        if (failureImage != null) {
            imageView.setImageDrawable(failureImage);
        }
        if (progressIndicator != null) {
            progressIndicator.onFinish();
        }
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onFail(error);
        }
    }
}
