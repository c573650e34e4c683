/*
 * Subclass of the library's GifDrawable that only passes a file or a resource id through to the
 * matching superclass constructor.
 */
package com.netease.cc.gif;

import android.content.res.Resources;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifFileDrawable extends GifDrawable {

    public GifFileDrawable(File file) throws IOException {
        super(file);
    }

    /**
     * Decoding happens in the superclass, which throws IOException if the resource cannot be read.
     */
    public GifFileDrawable(Resources res, int resId) throws IOException {
        super(res, resId);
    }
}
