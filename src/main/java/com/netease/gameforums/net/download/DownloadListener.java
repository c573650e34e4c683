/*
 * Callbacks for one download: start, percentage progress, success with a file path, and failure.
 * The adapter supplies empty onProgress and onStart.
 */
package com.netease.gameforums.net.download;

import androidx.annotation.MainThread;

public interface DownloadListener {

    void onSuccess(String filePath);

    @MainThread
    void onProgress(int progress);

    void onStart();

    void onError(DownLoadErrorException e);

    abstract class DownloadListenerAdapter implements DownloadListener {
        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onStart() {

        }
    }
}
