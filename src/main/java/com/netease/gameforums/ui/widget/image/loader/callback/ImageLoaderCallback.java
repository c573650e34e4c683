package com.netease.gameforums.ui.widget.image.loader.callback;

import com.netease.gameforums.ui.widget.bigimage.loader.Downloader;

/**
 * What an ImageViewer reports while it downloads and shows an image; the same steps as the
 * download itself.
 */
public interface ImageLoaderCallback extends Downloader.DownloadCallback {
}
