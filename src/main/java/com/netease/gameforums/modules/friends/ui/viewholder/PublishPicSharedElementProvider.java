/*
 * Singleton SharedElementProvider for the publish picture grid. Asked for the shared view at a
 * position, it passes the image view and position to
 * PublishPicViewHolder$PhotoItemClickListener.passThrough and returns the same image view.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import android.widget.ImageView;

import com.netease.gameforums.common.ui.photobrowser.SharedElementProvider;

public final class PublishPicSharedElementProvider implements SharedElementProvider {

    public static final PublishPicSharedElementProvider INSTANCE = new PublishPicSharedElementProvider();

    private PublishPicSharedElementProvider() {
    }

    @Override
    public final ImageView getSharedView(ImageView imageView, int position) {
        PublishPicViewHolder$PhotoItemClickListener.passThrough(imageView, position);
        return imageView;
    }
}
