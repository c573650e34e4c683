package com.netease.gameforums.ui.widget.image.loader.callback;

import java.io.File;

/**
 * Callback that ignores every step; override the ones of interest.
 */
public class SimpleImageLoaderCallback implements ImageLoaderCallback {
    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(File image) {
    }

    @Override
    public void onCacheHit(int imageType, File image) {
    }

    @Override
    public void onCacheMiss(int imageType, File image) {
    }

    @Override
    public void onFail(Exception error) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStart() {
    }
}
