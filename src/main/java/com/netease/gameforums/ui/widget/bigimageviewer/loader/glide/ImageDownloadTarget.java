package com.netease.gameforums.ui.widget.bigimageviewer.loader.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.gameforums.ui.manager.imageloader.ImageLoadHooks;

import java.io.File;

/**
 * Glide target for a file download of one url; it listens to the url's download progress from
 * the load's start until it ends.
 */
public abstract class ImageDownloadTarget extends CustomTarget<File> implements ImageLoadHooks.LoadListener {
    private final String url;

    protected ImageDownloadTarget(String url) {
        this.url = url;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        ImageLoadHooks.addProgressListener(url, this);
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        ImageLoadHooks.removeProgressListener(url);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        ImageLoadHooks.removeProgressListener(url);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        ImageLoadHooks.removeProgressListener(url);
    }
}
