/*
 * Turns one queue item into a ready SVGAImageView in a chain of steps. start checks its inputs,
 * loadImage fetches the gift icon, onIconLoaded loads the portrait or landscape SVGA URL through
 * the shared parser with results delivered on the main thread, and handleLoadSvgaResourceSuccess
 * puts the icon into the animation as its dynamic image named "icon". Each step reports trouble
 * through Callback2.onFail with the codes listed on that interface, and success through onReady.
 */
package com.netease.ccgroomsdk.activity.combo.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.netease.cc.common.log.Log;
import com.netease.cc.svga.model.SVGAEffect;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.utils.rx.SimpleObserver;
import com.netease.ccgroomsdk.activity.gift.svga.GiftSvgaPair;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * description: Svga图像解析
 */

public class SvgaEffectTask {

    public interface Callback2 {
        /**
         * @param view 解析完成的Svga
         */
        void onReady(SVGAImageView view);

        /**
         * @param error 错误码 1:参数错误；2:图片数据错误；3:图片加载错误；4:svga链接错误；5:svga解析错误
         */
        void onFail(int error);
    }

    private Context context;
    private com.opensource.svgaplayer.url.UrlParser SVGAParser;
    private GiftSvgaPair effectItem;
    /**
     * When true, later load failures are not reported and a loaded animation is dropped without
     * building a view.
     */
    private boolean cancelled;
    private boolean landscape = false;
    private Callback2 callback;

    public SvgaEffectTask(Context context, com.opensource.svgaplayer.url.UrlParser parser, GiftSvgaPair ci, boolean landscape) {
        this.context = context;
        this.SVGAParser = parser;
        this.effectItem = ci;
        this.landscape = landscape;
    }

    /**
     * Plays once, so the view's onFinished fires after a single run and the manager can move to
     * the next item.
     */
    private SVGAImageView createImageView() {
        SVGAImageView view = new SVGAImageView(context);
        view.setLoops(1);
        view.setTag("RoomComboSvagEffectTask");
        return view;
    }

    public void start(Callback2 callback) {
        this.callback = callback;
        // Code 1 covers a missing parser, item or effect description.
        if (SVGAParser == null || effectItem == null || effectItem.svgaEffect == null) {
            if (this.callback != null) {
                this.callback.onFail(1);
            }
            return;
        }

        loadImage();
    }



    /**
     * The bitmap replaces the image keyed "icon" inside the animation, so one SVGA file can show
     * any gift's picture.
     */
    private SVGADrawable buildDrawable(SVGAVideoEntity item, Bitmap bitmap) {
        SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
        dynamicItem.setDynamicImage(bitmap, "icon");
        return new SVGADrawable(item, dynamicItem);
    }


    private void loadImage() {//加载图片
        // An empty or null icon URL is reported as code 2.
        if (StringUtils.isEmptyOrNull(effectItem.giftModel.picUrl)) {
            if (callback != null) {
                callback.onFail(2);
                return;
            }
        }

        // On success the bitmap is carried into the SVGA load; on failure code 3 is reported
        // unless the task is cancelled.
        ImageLoadHelper.loadImage(effectItem.giftModel.picUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onIconLoaded(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (cancelled) {
                    Log.error("RoomComboSvagEffectTask", "loadGiftImage return task cancel", true);
                } else {
                    if (callback != null)
                        callback.onFail(3);
                }
            }
        });
    }


    private String pickSvgaUrl(SVGAEffect m) {
        // The landscape flag picks which of the two URLs is loaded, e.g. true selects
        // svgaLandscape.
        return landscape ? m.svgaLandscape : m.svgaPortrait;
    }


    private void onIconLoaded(Bitmap bitmap) {//图片加载成功
        String url = pickSvgaUrl(effectItem.svgaEffect);
        if (StringUtils.isEmptyOrNull(url)) {
            if (callback != null) {
                callback.onFail(4);
            }
            return;
        }
        // observeOn moves onNext and onError to the main thread, so onReady can add the view to
        // the container directly.
        SVGAParser.loadUrl(url).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver() {
            @Override
            public void onNext(Object o) {
                onSvgaLoaded((SVGAVideoEntity) o);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null && !cancelled) {
                    callback.onFail(5);
                }
            }

            public void onSvgaLoaded(SVGAVideoEntity svgaVideoEntity) {
                handleLoadSvgaResourceSuccess(svgaVideoEntity, bitmap);
            }
        });
    }


    private void handleLoadSvgaResourceSuccess(SVGAVideoEntity svgaVideoEntity,
                                               Bitmap iconBitmap) {
        // A null entity or bitmap is handled like a cancel: it is logged and neither onReady nor
        // onFail is called.
        if (cancelled || svgaVideoEntity == null || iconBitmap == null) {
            Log.error("RoomComboSvagEffectTask", "handleLoadSvgaResourceSuccess return mIsCancel = true", true);
            return;
        }

        // The view is created on the main thread, since the SVGA result was observed there.
        final SVGAImageView mAnimation = createImageView();
        mAnimation.setImageDrawable(buildDrawable(svgaVideoEntity, iconBitmap));

        if (callback != null) {
            callback.onReady(mAnimation);
        }
    }

}
