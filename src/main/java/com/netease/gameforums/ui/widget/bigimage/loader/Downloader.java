/*
 * Contract for fetching an image by Uri under an integer request id, which cancel later uses to
 * stop it. Progress, cache results, the downloaded File or an error come back through
 * DownloadCallback.
 */
package com.netease.gameforums.ui.widget.bigimage.loader;

import android.net.Uri;

import androidx.annotation.UiThread;

import java.io.File;

public interface Downloader {

    void download(int request_id, Uri uri, DownloadCallback downloadCallback);

    void cancel(int request_id);

    @UiThread
    interface DownloadCallback {

        void onFinish();

        void onSuccess(File image);

        void onCacheHit(int imageType, File image);

        void onCacheMiss(int imageType, File image);

        void onFail(Exception error);

        void onProgress(int progress);

        void onStart();
    }
}
