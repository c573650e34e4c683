package com.netease.gameforums.modules.me.ui.other;

import android.widget.ImageView;

import com.netease.gameforums.common.ui.photobrowser.SharedElementProvider;

/**
 * Supplies the held ImageView as the shared element after passing it and the arguments to
 * BindRoleActivity.findImage; the held view is returned whatever is passed in.
 */
public final /* synthetic */ class ImageBrowserCallback implements SharedElementProvider {
    private final /* synthetic */ ImageView f$0;

    public /* synthetic */ ImageBrowserCallback(ImageView imageView) {
        this.f$0 = imageView;
    }

    @Override
    public final ImageView getSharedView(ImageView imageView, int i) {
        ImageView sharedView = this.f$0;
        BindRoleActivity.findImage(sharedView, imageView, i);
        return sharedView;
    }
}
