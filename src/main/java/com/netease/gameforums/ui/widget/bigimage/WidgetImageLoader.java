/*
 * Holds one process-wide Downloader that callers fetch through getConfig. initialize must run
 * first, and calling it again replaces the stored instance.
 */
package com.netease.gameforums.ui.widget.bigimage;

import com.netease.gameforums.ui.widget.bigimage.loader.Downloader;

/**
 * 使用前必须先调用 initialize 进行初始化<p>
 */
public final class WidgetImageLoader {
    /**
     * volatile so that a Downloader installed on one thread is seen by readers on other threads.
     */
    private static volatile WidgetImageLoader instance;

    private final Downloader config;

    private WidgetImageLoader(Downloader config) {
        this.config = config;
    }

    public static void initialize(Downloader config) {
        instance = new WidgetImageLoader(config);
    }

    public static Downloader getConfig() {
        if (instance == null) {
            throw new IllegalStateException("You must initialize BigImageViewer before use it!");
        }
        return instance.config;
    }
}
