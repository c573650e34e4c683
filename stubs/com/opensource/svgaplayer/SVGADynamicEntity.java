// Stand-in for SVGAPlayer's SVGADynamicEntity: images that replace keyed layers of a movie.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;

public class SVGADynamicEntity {
    private final HashMap<String, Bitmap> dynamicImage = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public HashMap<String, Bitmap> getDynamicImage() {
        return dynamicImage;
    }
}
