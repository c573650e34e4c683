package com.netease.mpay.f.storage.base;

import android.graphics.Bitmap;

/** A picture to keep (a guest's card, a welcome image) and the text drawn on it. */
public class ImageSpec {
    public final Bitmap bitmap;
    public final String text;

    public ImageSpec(Bitmap bitmap, String text) {
        this.bitmap = bitmap;
        this.text = text;
    }
}
