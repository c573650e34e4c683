package com.netease.gameforums.ui.widget.bigimageviewer.loader.glide;

import android.graphics.drawable.Drawable;

/**
 * Glide could not fetch an image; carries the error drawable Glide offered, if any.
 */
public class GlideLoaderException extends RuntimeException {
    private final Drawable errorDrawable;

    public GlideLoaderException(Drawable errorDrawable) {
        super("Glide failed to load the image");
        this.errorDrawable = errorDrawable;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }
}
