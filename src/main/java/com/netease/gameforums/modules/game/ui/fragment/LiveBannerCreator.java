/*
 * Supplies the pages of the live banner. The Banner widget calls createHolder to inflate
 * item_default_banner into a holder, then onBind with each LiveBanner to load its cover image.
 * Tapping the cover opens the matching live room through CCLive. The click listener reads the
 * holder's data through getData() when the tap happens rather than capturing it at construction,
 * so the same listener serves whatever item the holder shows.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.ids2.DrawableIds;
import app.ui.ids2.LayoutIds;
import app.ui.ids2.ViewIds;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.live.cc.CCLive;
import com.netease.gameforums.live.cc.entity.LiveBanner;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.banner.Banner;

class LiveBannerCreator extends Banner.AbstractCreator<LiveBanner> {
    /**
     * The fragment argument is accepted but not stored or used.
     */
    LiveBannerCreator(LiveChildFragment liveChildFragment) {
    }

    @Override
    public Banner.ViewHolder<LiveBanner> createHolder(Context context, ViewGroup container, int position) {
        return new LiveBannerViewHolder((ViewUtil.inflateLayout(context, LayoutIds.item_default_banner, container, false)));
    }

    class LiveBannerViewHolder extends Banner.ViewHolder<LiveBanner> {
        ImageView coverView;

        LiveBannerViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) findView(ViewIds.iv_cover);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Room id and channel id both come from the bound LiveBanner and together
                    // select the room to open.
                    CCLive.INSTANCE.toLiveRoom(v.getContext(), getData().roomId, getData().channelId);
                }
            });
        }

        @Override
        public void onBind(LiveBanner data, int position) {
            // Shows an empty placeholder while loading and the gray error drawable if loading
            // fails, and stretches the image with FIT_XY to fill the cover view.
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            builder.setPlaceholder(ImageRequestBuilder.emptyDrawable);
            builder.setScaleType(ImageView.ScaleType.FIT_XY);
            builder.setError(DrawableIds.ic_error_gray);
            builder.loadInto(coverView, data.cover);
        }
    }
}
