/*
 * Shows a pull-to-refresh list of news for one category. Each refresh requests the category's news
 * by labelInfo.id and passes the result to showNews, which fills an optional banner header and the
 * article list. The header holder and the adapter are created on first use and reused on later
 * refreshes. The request is composed with bindUntilDestroyView, which ties it to the fragment's
 * view.
 */
package com.netease.gameforums.modules.news.ui.fragment;

import forums.app.main.shared.res.DrawableIds;
import forums.app.main.shared.res.LayoutIds;
import forums.app.main.shared.res.StringIds;
import com.netease.jzpajzs.R;

import taltarex.news.api.NewsApi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.modules.news.entity.NewsDetail;
import com.netease.gameforums.modules.news.entity.NewsListInfo;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.transformer.BannerPageTransformer;
import com.netease.gameforums.ui.widget.banner.Banner;
import com.netease.gameforums.ui.widget.banner.TwillIndicatorView;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.LoadMoreAdapter;

import java.util.List;

public class NewsChildListFragment extends BaseHomeNewsChildFragment {
    /**
     * Assigned by NewsChildListFragment_ViewBinding when the fragment binds its views.
     */
    @BindView(R.id.rv_content)
    PullRefreshRecyclerView rvContent;
    SimpleRecyclerViewAdapter<NewsDetail> adapter;
    HeaderViewHolder headerHolder;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_news_child_list;
    }

    @Override
    protected void initView(View parent) {
        // Only pull-to-refresh is enabled, and the page argument is ignored, so every refresh
        // reloads the whole list.
        rvContent.setMode(PullMode.ONLY_PULL);
        rvContent.setDataLoader(new LoadMoreAdapter() {
            @Override
            public void onPullRefresh(final PullRefreshLayout layout, RecyclerView recyclerView, int page) {
                loadNews();
            }
        });
        // Called after setDataLoader so that the loader is already in place for the first load.
        rvContent.reloadData();
    }

    private void loadNews() {
        // With no label there is no category id to request, so a generic network error is shown
        // and the refresh ends as failed.
        if (labelInfo == null) {
            UIHelper.toast(StringIds.net_error_default);
            rvContent.finishRefresh(false);
        } else {
            ApiClient.createService(NewsApi.class)
                    .getCategoryNews(labelInfo.id)
                    .compose(bindUntilDestroyView())
                    .subscribe(new BaseSubscriber<ObjectData<NewsListInfo>>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            rvContent.finishRefresh(false);
                        }

                        @Override
                        public void onFailure(ResponseException exception, int code, String msg) {
                            // On failure, showNews(null) empties the list while leaving any
                            // existing header and its banners untouched.
                            super.onFailure(exception, code, msg);
                            showNews(null);
                            rvContent.finishRefresh(false);
                        }

                        @Override
                        public void onNext(ObjectData<NewsListInfo> data) {
                            // If getData() returns null, showNews treats it like a failure: the
                            // list is emptied but the refresh still finishes with true.
                            NewsListInfo newsListInfo = data.getData();
                            showNews(newsListInfo);
                            rvContent.finishRefresh(true);
                        }
                    });
        }
    }

    private void showNews(NewsListInfo newsChildInfo) {
        // The header appears only when the banner list is non-empty. A later response without
        // banners leaves an existing header showing its old banners.
        if (newsChildInfo != null && !ToolUtil.isEmpty(newsChildInfo.banner)) {
            if (headerHolder == null) {
                // The header is inflated and added only once; later refreshes only replace its
                // banner data.
                headerHolder = new HeaderViewHolder(this, ViewUtil.inflateLayout(getContext(), LayoutIds.item_header_news_child_index, rvContent, false));
                rvContent.addHeaderView(headerHolder.rootView);
            }
            headerHolder.setBanners(newsChildInfo.banner);
        }

        // The adapter is also created on a failed first load, so it exists after the first
        // response of any kind.
        if (adapter == null) {
            adapter = new SimpleRecyclerViewAdapter<>(getContext());
            adapter.setHolder(ArticleViewHolder.class);
            // Tapping a row opens that item's URL and title in the web view, started from this
            // fragment.
            adapter.setOnItemClickListener((itemView, position, data) -> {
                WebLauncher.WebOption option = WebLauncher.create();
                option.setUrl(data.url);
                option.setTitle(data.title);
                asFragment();
                option.start(NewsChildListFragment.this);
            });
            rvContent.setAdapter(adapter);
        }
        // A null response passes null to updateData; otherwise the items come from
        // getMergeContent.
        adapter.updateData(newsChildInfo == null ? null : newsChildInfo.getMergeContent());
    }

    static class ArticleViewHolder extends BaseSimpleRecyclerViewHolder<NewsDetail> {
        /**
         * The same constant is both prepended to the title and passed to start(), so the two uses
         * must stay identical.
         */
        static final String IMG_TAG = "[img1]";
        @BindView(R.id.tv_article_title)
        TextView tvArticleTitle;
        @BindView(R.id.iv_cover)
        NEImageView ivCover;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_read)
        TextView tvRead;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the four @BindView fields through ArticleViewHolder_ViewBinding.
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_article;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<NewsDetail> adapter, NewsDetail data, int position) {
            if (data.isTop) {
                // The tag in front of the title is shown as the sticky icon
                SpanUtil.StyledSpanBuilder builder = SpanUtil.from(IMG_TAG + data.title).start(IMG_TAG);
                builder.setImageRes(DrawableIds.ic_top_sticky);
                // Converts 6 dp to pixels for the icon's alignment value, so the result depends on
                // screen density.
                builder.setImageAlignment(UIHelper.dip2px(6.0F));
                builder.applyTo(tvArticleTitle);
            } else {
                // Holders are reused, so plain text must overwrite any sticky-icon span left by a
                // previous item.
                tvArticleTitle.setText(data.title);
            }
            ImageLoaderManager.INSTANCE.loadImage(ivCover, data.getImage());

            tvAuthor.setText(data.author);
            // readCount is turned into a String, because TextView.setText(int) would treat a bare
            // int as a string resource id.
            tvRead.setText(String.valueOf(data.readCount));
        }
    }

    /**
     * Holds the header root and configures its banner once, when the header is first created.
     */
    static class HeaderViewHolder {
        View rootView;
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.banner_indicator)
        TwillIndicatorView bannerIndicator;

        HeaderViewHolder(NewsChildListFragment fragment, View rootView) {
            this.rootView = rootView;
            ButterKnifeUtil.bind(this, rootView);
            // Ties the banner to the fragment's lifecycle.
            banner.attachLifecycle(fragment);
            banner.setPageEdgeOffset(UIHelper.dip2px(12.0F));
            // The negative margin is twice the 12 dp edge offset; both are converted from dp to
            // pixels.
            banner.setPageMargin(-UIHelper.dip2px(24.0F));
            banner.addIndicator(bannerIndicator);
            banner.setPageTransformer(new BannerPageTransformer());
            // The creator is set last, after the indicator and transformer, so pages are built
            // with the banner fully configured.
            banner.setCreator(new HeaderBannerAdapter(HeaderViewHolder.this, fragment));
        }

        void setBanners(List<NewsDetail> datas) {
            // Each call replaces all of the banner's data with the new list.
            banner.setDatas(datas);
        }
    }
}
