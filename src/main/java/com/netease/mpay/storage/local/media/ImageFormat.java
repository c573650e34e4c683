/*
 * The two image encodings the savers support, each giving the MIME type stored with the picture.
 */
package com.netease.mpay.storage.local.media;

import android.support.annotation.Nullable;

public enum ImageFormat {
    IMAGE_JPEG, IMAGE_PNG;
    @Nullable
    public String getMimeType(){
        switch (this){
            case IMAGE_JPEG:
                return "image/jpeg";
            case IMAGE_PNG:
                return "image/png";
            default:
                return null;
        }
    }
}
