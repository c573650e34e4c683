/*
 * Handles taps on cells of the publish photo grid. A tap on the placeholder cell opens the
 * add-photo popup. A tap on a real photo opens a full-screen browser that animates out of the
 * tapped thumbnail. The browser lives on the outer holder, so it is built on the first photo tap
 * and reused for later ones until clearMemory() drops it.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import app.resource.id.ViewIds;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ComponentActivity;

import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.ui.photobrowser.PhotoBrowser;

 class PublishPicViewHolder$PhotoItemClickListener implements OnItemClickListener<PhotoInfo>
{
    final PublishPicViewHolder outer;
    final Context context;

    PublishPicViewHolder$PhotoItemClickListener(PublishPicViewHolder outer, Context context)
    {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onItemClick(View view, int position, PhotoInfo info)
    {
        // Only the placeholder gets a non-null extra (the outer constructor sets it to 1), so this
        // branch means "add photo", not "view photo".
        if (info.extra != null) {
            outer.showPhotoPopup(context);
            return;
        }
        ImageView shareElement = view.findViewById(ViewIds.iv_pic);
        // The browser is created once and then re-pointed at each tapped photo below, so URL and
        // shared view must be reset on every click.
        if (outer.photoBrowser == null) {
            PhotoBrowser photoBrowser = PhotoBrowser.fromUrl(info.getPhoto());
            photoBrowser.setSharedElementProvider(PublishPicViewHolder$PhotoItemClickListener::passThrough);
            outer.photoBrowser = photoBrowser;
        }
        outer.photoBrowser.setPhoto(info.getPhoto());
        outer.photoBrowser.setSharedView(shareElement);
        // The browser holds only the clicked photo, so it always starts at its first and only item.
        outer.photoBrowser.setStartPosition(0);
        outer.photoBrowser.start(ToolUtil.cast(ActivityUtil.getActivity(context), ComponentActivity.class));
    }

    /**
     * Supplies the same thumbnail for any index, which fits a browser that only ever shows one
     * photo.
     */
    static ImageView passThrough(ImageView shareElement, int index)
    {
        return shareElement;
    }
}
