package com.netease.gameforums.ui.widget.bigimageviewer.view;

import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * Puts an image into the plain image view of an ImageViewer: the thumbnail by uri, the downloaded
 * image by file.
 */
public abstract class ImageViewLoader {
    public abstract void loadImage(ImageView imageView, Uri imageUri);

    public abstract void loadImage(ImageView imageView, File imageFile);
}
