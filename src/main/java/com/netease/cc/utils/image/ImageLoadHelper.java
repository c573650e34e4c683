/*
 * Wraps the Universal Image Loader singleton with preset DisplayImageOptions for putting images
 * into ImageViews, and resolves user faces either from bundled drawables or from network URLs.
 * Face requests enter through displayFace, displayFaceOrUrl or displayImageWithFallback, and all
 * of them end in dispatchFaceDisplay. That method either finds a local drawable by name through
 * reflection or adds a base URL and passes the request to displayImageSampled. The ImageLoader
 * singleton has to be initialized before any of these calls, as the library requires. The static
 * defaultOptions is the only shared state.
 */
package com.netease.cc.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.rx.transformer.ThreadTransformers;
import com.netease.cc.utils.rx.SchedulerProvider;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class ImageLoadHelper {

    //默认的的DisplayImageOptions
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_image)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_image)//设置图片下载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(DefaultConfigurationFactory.createBitmapDisplayer())//设置图片显示方式
            .build();//构建完成

    public static void loadImage(String imageUri, ImageLoadingListener listener) {
        // The decoded bitmap goes only to the listener; no view is involved.
        ImageLoader.getInstance().loadImage(imageUri, defaultOptions, listener);
    }

    /**
     * 带图片进度方法
     */
    public static void displayImageWithProgress(boolean cache, String url, ImageView imageView, ImageLoadingListener listener,
                                                ImageLoadingProgressListener progressListener) {
        // Built on each call; ImageScaleType.NONE decodes at full size, and the one cache flag
        // turns memory caching, disk caching and EXIF handling on or off together.
        DisplayImageOptions no_cache_options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_image)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_image)//设置图片下载/解码过程中错误时候显示的图片
                .cacheInMemory(cache)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(cache)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(cache)
                .build();//构建完成
        ImageLoader.getInstance().displayImage(url, imageView, no_cache_options, listener, progressListener);
    }

    public static int getWealthLevelResId(final int wealthLevel) {
        // E.g. level 5 looks up "ccgroomsdk__icon_wealth_level_5"; the result is -1 when no such
        // drawable field exists.
        String drawableName = "ccgroomsdk__icon_wealth_level_" + wealthLevel;
        return getDrawableResId(drawableName);
    }

    public static void displayImageWithFallback(final Context context, final ImageView imageView, String url, int defaultType, final int defaultResId) {
        // The listener shows defaultResId on start, failure and cancel, and only replaces it with
        // the bitmap on success; it casts the view to ImageView.
        dispatchFaceDisplay(context, imageView, NetConfig.portraitBaseUrl, url, defaultType, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (view != null) {
                    ((ImageView) view).setImageResource(defaultResId);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view != null) {
                    ((ImageView) view).setImageResource(defaultResId);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (view != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (view != null) {
                    ((ImageView) view).setImageResource(defaultResId);
                }
            }
        });
    }

    /** The face or URL of a user; defaultResId is the face shown when none is found (face_0). */
    public static void displayFaceOrUrl(Context context, ImageView imgView, String url, int type, int defaultResId) {
        // Goes through displayFace with the portrait base URL; a local face that is not found
        // falls back to face_0 inside dispatchFaceDisplay.
        displayFace(context, imgView, url, type);
    }

    public static void displayFaceOrUrl(Context context, ImageView imgView, String baseUrl, String url, int type) {
        dispatchFaceDisplay(context, imgView, baseUrl, url, type, null);
    }

    /**
     * @param url:url地址或头像面码（“0”、“1”、“2”等）
     * @param type:
     *        0、1: 本地头像资源
     *        2: 网络图片
     */
    public static void displayFace(Context context, ImageView imgAvatar, String url, int type) {
        displayFaceOrUrl(context, imgAvatar, NetConfig.portraitBaseUrl, url, type);
    }

    /**
     * @param url:url地址或头像面码（“0”、“1”、“2”等）
     * @param type:
     *        0、1: 本地头像资源
     *        2: 网络图片
     */
    private static void dispatchFaceDisplay(Context context, ImageView imgAvatar, String baseUrl, String url, int type, ImageLoadingListener listener) {
        // A url starting with "http" (which also covers "https") is loaded from the network
        // whatever the type.
        if (StringUtils.isNotEmpty(url) && url.startsWith("http")) {
            loadUrlWithPrefix(imgAvatar, baseUrl, url, listener);
        } else if (type == 0 || type == 1) {
            int id = -1;
            // Only an all-digit face code is looked up, e.g. "3" becomes "face_3".
            if (StringUtils.isNotEmpty(url) && StringUtils.isAllDigits(url)) {
                String drawableName = "face_" + url;
                id = getDrawableResId(drawableName);
            }
            // -1 covers an empty or non-digit code as well as a face name with no matching
            // drawable.
            if (id == -1) {
                id = R.drawable.face_0;
            }
            imgAvatar.setImageResource(id);
            if (listener != null) {
                // The listener is called at once with a decoded copy of the resource, with no
                // onLoadingStarted before it; under displayImageWithFallback this bitmap replaces
                // the resource just set.
                listener.onLoadingComplete(url, imgAvatar, BitmapFactory.decodeResource(context.getResources(), id));
            }
        } else if (type == 2) {
            loadUrlWithPrefix(imgAvatar, baseUrl, url, listener);
        }
    }

    public static void displayImageInSample(String uri, ImageView imageView) {
        // IN_SAMPLE_POWER_OF_2 downsamples by powers of two to fit the view, and the default image
        // is shown while loading.
        DisplayImageOptions no_cache_options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_image)//设置图片Uri为空或是错误的时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnLoading(R.drawable.default_image)//设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.default_image)//设置图片下载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .build();//构建完成
        ImageLoader.getInstance().displayImage(uri, imageView, no_cache_options, null);
    }

    /**
     * An empty url or a null view does nothing and never calls the listener.
     */
    private static void loadUrlWithPrefix(ImageView imgView, String baseUrl, String url, ImageLoadingListener listener) {
        if (StringUtils.isNotEmpty(url)) {
            if (!url.startsWith("http")) {
                url = baseUrl + url;
            }
            if (imgView != null) {
                displayImageWithListener(url, imgView, listener);
            }
        }
    }

    public static void displayWithPlaceholder(ImageView imageView, String url, int imgPlaceHolderResId) {
        // One placeholder is used for loading, for an empty uri and for a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnLoading(imgPlaceHolderResId)
                .showImageForEmptyUri(imgPlaceHolderResId)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(imgPlaceHolderResId)//设置图片下载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .build();//构建完成
        ImageLoader.getInstance().displayImage(url, imageView, options, null);
    }

    public static void displayImageDefault(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions, null);
    }

    public static void displayImageWithListener(String url, ImageView imageView, ImageLoadingListener imageListener) {
        // Caching is on and no progress listener is used.
        displayImageSampled(true, url, imageView, imageListener, null);
    }

    /**
     * ImageLoader.getInstance().displayImage方法
     */
    public static void displayImageSampled(boolean cache, String url, ImageView imageView, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // IN_SAMPLE_INT allows any whole-number downsampling factor; unlike displayImageInSample
        // no image is shown while loading.
        DisplayImageOptions no_cache_options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.default_image)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_image)//设置图片下载/解码过程中错误时候显示的图片
                .cacheInMemory(cache)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(cache)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(cache)
                .build();//构建完成
        ImageLoader.getInstance().displayImage(url, imageView, no_cache_options, listener, progressListener);
    }

    /**
     * 根据图片的名字获取到id值(利用反射)
     */
    private static int getDrawableResId(String drawableName) {
        int id = -1;
        try {
            // Reads the static R.drawable field with that name; an unknown name throws
            // NoSuchFieldException, which is logged and leaves -1.
            Field field = R.drawable.class.getDeclaredField(drawableName);
            Object value = field.get(R.drawable.class);
            // The field's value is parsed from its string form.
            id = StringUtils.parseIntOrZero(value.toString());
        } catch (Exception e) {
            Log.error("getDrawableResId", "getDrawableResId ==> get Drawable ResId : " + e.getMessage(), true);
        }
        return id;
    }

    public static Observable<File> getCachedFile(final String url, SchedulerProvider schedulerProvider) {
        // fromCallable defers the disk-cache lookup until subscription; the two composed
        // transformers decide which threads it runs and is observed on.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return ImageLoader.getInstance().getDiskCache().get(url);
            }
        }).compose(ThreadTransformers.<File>getInstance())
                .compose(schedulerProvider.<File>transformer());
    }
}
