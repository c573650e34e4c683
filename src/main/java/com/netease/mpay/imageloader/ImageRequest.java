/*
 * Describes one image load: the source URL, the bounding size, the error resource, an optional
 * transformation and a fade-in flag. The chained setters return this. getKey builds the string
 * that serves as both the memory-cache key and the ImageView tag.
 */
package com.netease.mpay.imageloader;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

public class ImageRequest {

    @Nullable String url;
    int width;
    int height;
    int errorResId;
    @Nullable ImageTransformation transformation;
    boolean fadeIn;

    public ImageRequest(String path, int maxWidth, int maxHeight) {
        url = path;
        width = maxWidth;
        height = maxHeight;
        errorResId = -1;
        transformation = null;
        fadeIn = false;
    }

    public ImageRequest enableFadeIn() {
        fadeIn = true;
        return this;
    }

    public ImageRequest setErrorResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    public ImageRequest setTransformation(ImageTransformation imageTransformation) {
        this.transformation = imageTransformation;
        return this;
    }

    /**
     * Returns false for an empty key, for a differing tag, or when an exception is thrown, for
     * example when target is null.
     */
    boolean matchesTag(ImageView target) {
        try {
            String key = getKey();
            return !TextUtils.isEmpty(key) && key.equals(target.getTag());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For a URL u at 100×80 with no transformation the key is u#100#80#1, and WidgetTransformation
     * gives u#100#80#2; an empty URL falls back to the error id, such as "-1".
     */
    String getKey() {
        return TextUtils.isEmpty(url) ? String.valueOf(errorResId) : new StringBuffer(url).append("#")
                .append(width).append("#")
                .append(height).append("#")
                .append(transformation != null ? transformation.getType() : 1)
                .toString();
    }

}
