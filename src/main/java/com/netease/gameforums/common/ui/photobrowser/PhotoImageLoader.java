/*
 * Loads images into a page's ImageView through the app-wide ImageLoaderManager, from either a Uri
 * or a local File. Both paths build a fresh request with the same transparent placeholder, so an
 * unfinished load shows the browser backdrop rather than a grey box.
 */
package com.netease.gameforums.common.ui.photobrowser;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.ui.widget.bigimageviewer.view.ImageViewLoader;

import java.io.File;

public class PhotoImageLoader extends ImageViewLoader {
    /**
     * Color 0 is fully transparent ARGB; a single shared instance is used by every request.
     */
    static final Drawable placeholder = new ColorDrawable(0);
    @Override
    public void loadImage(ImageView imageView, Uri imageUri) {
        ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
        builder.setPlaceholder(placeholder);
        builder.loadInto(imageView, imageUri);
    }

    @Override
    public void loadImage(ImageView imageView, File imageFile) {
        ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
        builder.setPlaceholder(placeholder);
        builder.loadInto(imageView, imageFile);
    }
}
