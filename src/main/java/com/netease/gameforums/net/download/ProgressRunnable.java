/*
 * Runs on the main looper and hands the forwarder's stored progress value to the wrapped listener,
 * reading that value when it executes.
 */
package com.netease.gameforums.net.download;

class ProgressRunnable implements Runnable {
    final ForwardingDownloadListener forwarder;

    ProgressRunnable(ForwardingDownloadListener forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void run() {
        forwarder.listener.onProgress(forwarder.lastProgress);
    }
}
