/*
 * Wraps a caller's DownloadListener for one URL, passing callbacks through and unregistering the
 * URL from the interceptor on success, on error or at 100 percent. Progress values are stored in
 * lastProgress and delivered on the main looper by one shared ProgressRunnable, which reads that
 * field when it runs.
 */
package com.netease.gameforums.net.download;

import android.os.Looper;

import com.netease.gameforums.baselib.other.WeakHandler;

class ForwardingDownloadListener implements DownloadListener {

    final DownloadInterceptor interceptor;

    final DownloadListener listener;

    final String url;

    private WeakHandler handler;

    /**
     * Starts at 0, so a first report of 0 is not forwarded.
     */
    int lastProgress;

    private Runnable progressRunnable;

    ForwardingDownloadListener(DownloadInterceptor interceptor, DownloadListener listener, String url) {
        this.interceptor = interceptor;
        this.listener = listener;
        this.url = url;
        // Progress is read on the network thread but DownloadListener.onProgress must run on the
        // main thread.
        handler = new WeakHandler(Looper.getMainLooper());
        this.lastProgress = 0;
        this.progressRunnable = new ProgressRunnable(this);
    }

    @Override
    public void onSuccess(String path) {
        if (listener != null) {
            listener.onSuccess(path);
        }
        interceptor.removeListener(url);
    }

    @Override
    public void onProgress(int progress) {
        // Only changed values are posted. Because the runnable reads lastProgress when it
        // executes, a run may deliver a later value than the one that posted it.
        if (listener != null && lastProgress != progress) {
            lastProgress = progress;
            handler.post(progressRunnable);
        }
        // After this, later requests for the same URL are no longer wrapped unless addListener is
        // called again.
        if (progress >= 100) {
            interceptor.removeListener(url);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onError(DownLoadErrorException e) {
        if (listener != null) {
            listener.onError(e);
        }
        interceptor.removeListener(url);
    }
}
