/*
 * Transformation that passes the bitmap to BitmapUtils.toCircle; its type 2 keeps its cache keys
 * apart from the default 1.
 */
package com.netease.mpay.imageloader;

import android.graphics.Bitmap;

import com.netease.mpay.widget.BitmapUtils;

public class WidgetTransformation implements ImageTransformation {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public Bitmap transform(Bitmap input) {
        return BitmapUtils.toCircle(input);
    }
}
