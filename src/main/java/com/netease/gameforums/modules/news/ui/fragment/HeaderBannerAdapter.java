/*
 * Builds the pages of the news header banner. The Banner calls createHolder to inflate one page
 * view, then onBind to load that item's image into the page's cover. Each holder gets a single
 * click listener that opens the article the page currently shows.
 */
package com.netease.gameforums.modules.news.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import forums.app.main.shared.res.LayoutIds;
import app.ui.ids4.ViewIds;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.modules.news.entity.NewsDetail;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.banner.Banner;

class HeaderBannerAdapter extends Banner.AbstractCreator<NewsDetail> {
    final NewsChildListFragment fragment;

    HeaderBannerAdapter(NewsChildListFragment.HeaderViewHolder holder, NewsChildListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Banner.ViewHolder<NewsDetail> createHolder(Context context, ViewGroup parent, int viewType) {
        // The view is inflated with the fragment's context rather than the context argument.
        // Passing attachToRoot as false leaves adding the page to its parent to the Banner.
        View view = ViewUtil.inflateLayout(fragment.getContext(), LayoutIds.item_default_banner, parent, false);
        return new BannerItemViewHolder(view);
    }

    class BannerItemViewHolder extends Banner.ViewHolder<NewsDetail> {
        ImageView imageView;

        BannerItemViewHolder(View rootView) {
            super(rootView);
            imageView = (ImageView) findView(ViewIds.iv_cover);
            // The listener is attached once per holder and reads the holder's data when clicked,
            // so rebinding a page needs no new listener.
            imageView.setOnClickListener(new BannerItemClickListener(this, HeaderBannerAdapter.this, rootView));
        }

        @Override
        public void onBind(NewsDetail data, int position) {
            ImageRequestBuilder option = ImageLoaderManager.INSTANCE.option();
            // FIT_XY stretches the image over the whole cover whatever its aspect ratio. The empty
            // placeholder keeps the cover blank until loading completes.
            option.setScaleType(ImageView.ScaleType.FIT_XY);
            option.setPlaceholder(ImageRequestBuilder.emptyDrawable);
            option.loadInto(imageView, data.getImage());
        }
    }
}
