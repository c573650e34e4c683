/*
 * Post-processing applied to downloaded bitmaps; getType becomes part of the request key.
 */
package com.netease.mpay.imageloader;

import android.graphics.Bitmap;

public interface ImageTransformation {
    int getType();
    Bitmap transform(Bitmap input);
}
