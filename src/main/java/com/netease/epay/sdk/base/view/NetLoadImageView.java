/*
 * Shows an image fetched from a URL at the view's own size, with a fallback drawable while loading
 * or when no URL is set. setImageUrl loads at once if the view already has a width and height;
 * otherwise it sets a flag that onLayout checks to start the load once sizing is done. A load
 * first checks a shared in-memory bitmap cache keyed by URL and size, and on a miss shows the
 * fallback and asks the downloader, whose callback posts the bitmap back through the view's
 * handler. Detaching pauses the downloader, and reattaching retries if no bitmap has been shown
 * yet.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.image.BitmapMemoryCache;
import com.netease.epay.sdk.base.image.BitmapUtils;
import com.netease.epay.sdk.base.image.ImageDownloader;
import com.netease.epay.sdk.base.image.Size;
import com.netease.epay.sdk.base.util.LogUtil;

public class NetLoadImageView extends RoundCornerImage {
    private ImageDownloader bitmapDownloader;
    private String imageUrl;
    private int defaultRes;
    /**
     * Set when a URL arrives before layout has given the view a size, so that onLayout can start
     * the deferred load.
     */
    private boolean isNeedLoadAfterSized;
    /**
     * True once a bitmap from cache or download is shown for the current URL; onAttachedToWindow
     * reads it to decide whether to retry.
     */
    private boolean hasLoadedImage = false;

    public NetLoadImageView(Context context) {
        super(context);
    }

    public NetLoadImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetLoadImageView setImageUrl(String imageUrl) {
        // Setting the same URL again does nothing, so repeated binds do not restart loading; a
        // first call with null still enters here and shows the fallback once sized.
        if (this.imageUrl == null || !this.imageUrl.equals(imageUrl)) {
            this.imageUrl = imageUrl;
            hasLoadedImage = false;
            if (getWidth() > 0 && getHeight() > 0) {
                loadingImage();
            } else {
                isNeedLoadAfterSized = true;
            }
        }
        return this;
    }

    public NetLoadImageView defaultRes(@DrawableRes int defaultRes) {
        this.defaultRes = defaultRes;
        return this;
    }

    private void loadingImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            loadDefault();
        } else {
            // Width and height are part of the key, so the same URL at another size misses the
            // cache and is downloaded again at that size.
            String key = BitmapUtils.buildCacheKey(imageUrl, getWidth(), getHeight());
            Bitmap bitmap = BitmapMemoryCache.getInstance().get(key);
            if (bitmap != null) {
                hasLoadedImage = true;
                setImageBitmap(bitmap);
            } else {
                loadDefault();
                // The downloader is created on the first cache miss; later misses resume it, since
                // onDetachedFromWindow may have paused it.
                if (bitmapDownloader == null) {
                    bitmapDownloader = new ImageDownloader(this.getContext());
                } else {
                    bitmapDownloader.resume();
                }
                bitmapDownloader.load(imageUrl, bitmapDownloadListener, new Size(getWidth(), getHeight()));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only a load that setImageUrl deferred, and only once layout has produced a nonzero
        // width and height.
        if (isNeedLoadAfterSized && isSized()) {
            isNeedLoadAfterSized = false;
            loadingImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmapDownloader != null) {
            bitmapDownloader.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Retries a load cut short by detaching, unless a bitmap is already shown for this URL.
        if (!hasLoadedImage && !TextUtils.isEmpty(imageUrl) && isSized()) {
            loadingImage();
        }
    }

    private boolean isSized() {
        return getWidth() > 0 && getHeight() > 0;
    }

    private void loadDefault() {
        // Zero, the field's initial value, selects the built-in fallback drawable.
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        } else {
            setImageResource(R.drawable.epaysdk_image_defualt_gary);
        }
    }

    /**
     * The listener for downloading bitmaps.
     */
    ImageDownloader.LoadCallback bitmapDownloadListener = new ImageDownloader.LoadCallback() {

        @Override
        public void onSuccess(final String url, final Bitmap bitmap) {
            // With no handler the result is dropped; hasLoadedImage stays false, so the next
            // attach retries the load.
            if (getHandler() != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores results for a URL that setImageUrl has since replaced, so a slow
                        // earlier download cannot overwrite the newer image.
                        if (bitmap != null && TextUtils.equals(url, imageUrl)) {
                            hasLoadedImage = true;
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(String infos) {
            // Failure only logs; the fallback drawable set before the download stays visible.
            LogUtil.e("image load failed:" + infos);
        }
    };
}
