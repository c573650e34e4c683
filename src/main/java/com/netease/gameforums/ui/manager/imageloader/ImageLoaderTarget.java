/*
 * Shows a drawable in an ImageView and ties the download progress for its URL to a LoadListener.
 * When a load starts, it registers the listener with ImageLoadHooks. On success, failure or clear
 * it sends one onFinish, unregisters the URL and drops the listener.
 */
package com.netease.gameforums.ui.manager.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoaderTarget extends ImageViewTarget<Drawable> {
    /**
     * Set to null after any end callback, so any later notifyFinished call has no one to notify.
     */
    private ImageLoadHooks.LoadListener l;
    private final String url;
    /**
     * Guards notifyFinished; it resets only when a new load starts.
     */
    private boolean finished;

    public ImageLoaderTarget(ImageView target, String url, ImageLoadHooks.LoadListener l) {
        super(target);
        this.url = url;
        this.l = l;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
        notifyFinished();
        ImageLoadHooks.removeProgressListener(url);
        l = null;
    }

    @Override
    protected void setResource(@Nullable Drawable drawable) {
        // Sets the drawable directly, with no transition of its own.
        view.setImageDrawable(drawable);
    }

    void notifyFinished(){
        // Ensures l gets at most one onFinish, even when several end callbacks arrive.
        // onLoadStarted resets the flag.
        if (finished) return;
        if (l != null) l.onFinish();
        finished = true;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        notifyFinished();
        ImageLoadHooks.removeProgressListener(url);
        l = null;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        finished = false;
        // Registered before the fetch, so the interceptor finds the listener when the response for
        // this URL arrives.
        ImageLoadHooks.addProgressListener(url, l);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback callback) {
        super.getSize(callback);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource,
                                @Nullable Transition<? super Drawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        notifyFinished();
        // Unregistering by URL stops progress calls for this load.
        ImageLoadHooks.removeProgressListener(url);
        l = null;
    }
}
