/*
 * Opens a banner's news article in the in-app web view when its image is tapped, reading the URL
 * and title from the holder's bound data at click time.
 */
package com.netease.gameforums.modules.news.ui.fragment;

import android.view.View;

import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.modules.news.entity.NewsDetail;

class BannerItemClickListener implements View.OnClickListener {
    final HeaderBannerAdapter.BannerItemViewHolder holder;
    final View itemView;

    BannerItemClickListener(HeaderBannerAdapter.BannerItemViewHolder holder, HeaderBannerAdapter adapter, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // The data is read on every click rather than stored in the constructor, so a reused
        // holder opens whichever item it currently shows.
        WebLauncher.WebOption option = WebLauncher.create();
        option.setUrl(((NewsDetail) holder.getData()).url);
        option.setTitle(((NewsDetail) holder.getData()).title);
        option.start(itemView.getContext());
    }
}
