package com.netease.gameforums.common.manager.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载入口（Glide）：option() 配置一次请求，loadImage 按默认配置加载
 */
public enum ImageLoaderManager {
    INSTANCE;

    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    public ImageRequestBuilder option() {
        return ImageRequestBuilder.create();
    }

    public void loadImage(View target, Object model) {
        option().loadInto(target, model);
    }

    public void loadRoundImage(View target, Object model, int radius) {
        option().setRadius(radius).loadInto(target, model);
    }

    public void loadBitmap(Context context, String url, BitmapLoadCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    void loadImageInternal(View target, Object model, ImageRequestBuilder builder) {
        if (builder.callback != null && model instanceof String) {
            model = builder.callback.buildUrl((String) model);
        }
        builder.applyOptions(target, model);
        RequestBuilder<Drawable> request = Glide.with(target).load(model).apply(builder.requestOptions);
        if (target instanceof ImageView) {
            ImageView imageView = (ImageView) target;
            if (builder.scaleType != null) {
                request.into(new ScaleTypeImageViewTarget(imageView, builder.scaleType));
            } else {
                request.into(imageView);
            }
            return;
        }
        request.into(new CustomViewTarget<View, Drawable>(target) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setBackground(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setBackground(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }
}
