/*
 * Minimal provider that returns its URL exactly as given, including null or empty.
 */
package com.netease.gameforums.common.ui.photobrowser;

public class PhotoBrowserImpl implements IPhotoBrowserProvider {

    private String url;
    public PhotoBrowserImpl(String url) {
        this.url = url;
    }


    @Override
    public String getPhoto() {
        return url;
    }
}
