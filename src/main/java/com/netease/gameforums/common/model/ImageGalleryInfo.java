/*
 * Chainable holder of image URIs and a source view's visible rectangle. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.netease.gameforums.common.model;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public class ImageGalleryInfo {
    private Rect from; // 视图的可见区域，相对于视图自身的坐标
    private Uri thumbUri;
    private Uri uri;

    public ImageGalleryInfo from(View view) {
        if (view == null) {
            return this;
        }
        this.from = new Rect();
        Point point = new Point();
        // The point receives the view's global offset, so subtracting it turns the global rect
        // into view-local coordinates. For example, a 50x50 view at (100,200) clipped 10 px at its
        // top gives (0,10,50,50).
        view.getGlobalVisibleRect(this.from, point);
        from.offset(-point.x, -point.y);
        return this;
    }

    public Rect getFrom() {
        return from;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public Uri getUri() {
        return uri;
    }

    public void reset() {
        uri = null;
        thumbUri = null;
        if (from != null) {
            // Clears the rect in place, so a Rect returned earlier by getFrom is emptied too.
            from.setEmpty();
        }
    }

    public ImageGalleryInfo setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
        return this;
    }

    public ImageGalleryInfo setThumbUrl(String url) {
        // A null or empty url keeps the current thumbnail URI rather than clearing it.
        return TextUtils.isEmpty(url) ? this : setThumbUri(Uri.parse(url));
    }

    public ImageGalleryInfo setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageGalleryInfo setUrl(String url) {
        return TextUtils.isEmpty(url) ? this : setUri(Uri.parse(url));
    }
}
