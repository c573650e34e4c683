/*
 * Supplies the shared element for the photo browser by calling BindRoleActivity.findImage, then
 * always returning the ImageView captured at construction.
 */
package com.netease.gameforums.modules.me.ui.other;

import android.widget.ImageView;

import com.netease.gameforums.common.ui.photobrowser.SharedElementProvider;

public final /* synthetic */ class ImageBrowserCallback implements SharedElementProvider {
    private final /* synthetic */ ImageView sharedView;

    public /* synthetic */ ImageBrowserCallback(ImageView imageView) {
        this.sharedView = imageView;
    }

    @Override
    public final ImageView getSharedView(ImageView imageView, int i) {
        // The argument and index go only to findImage; the value returned is still the captured
        // view, not the one passed in.
        BindRoleActivity.findImage(sharedView, imageView, i);
        return sharedView;
    }
}
