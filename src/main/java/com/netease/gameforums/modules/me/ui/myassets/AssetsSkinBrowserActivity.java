/*
 * Full-screen browser for a list of skin ids, opened with a Data payload that gives the ids and
 * the page to start on. validateData keeps the payload and rejects it when the list is null or
 * empty. initView then wires a pager whose pages show each skin's large image with zoom and a
 * progress ring. Each page selection sets the title to the skin's name and shows or hides the lock
 * label depending on whether the current role owns that skin. A tap on any image closes the
 * screen.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import app.shared.core.ui.ids.LayoutRes;
import app.ui.ids3.ViewIds;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.SkinResource;
import com.netease.gameforums.modules.me.ui.widget.SkinIndicatorView;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.base.adapter.PagerAdapterBase;
import com.netease.gameforums.ui.manager.imageloader.ImageLoadHooks;
import com.netease.gameforums.ui.utils.PageScrollListener;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.CircleProgressView;
import com.netease.gameforums.ui.widget.transformer.BannerPageTransformer;
import com.netease.gameforums.ui.widget.photoview.PhotoView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;

import java.util.HashSet;
import java.util.List;

/**
 * 用于查看皮肤的页面
 */
public class AssetsSkinBrowserActivity extends NEBaseAppActivity<AssetsSkinBrowserActivity.Data> {
    @BindView(2593)
    ControllableViewPager viewPager;
    @BindView(2591)
    SkinIndicatorView viewIndicator;
    @BindView(2528)
    TextView tvLock;

    /**
     * Stored by validateData and read by initView, updateSkinInfo and the adapter, all of which
     * dereference it without a null check.
     */
    Data data;
    SkinPagerAdapter skinAdapter;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_skin_browser;
    }

    @Override
    protected boolean validateData(@Nullable Data data) {
        this.data = data;
        return data != null && !ToolUtil.isEmpty(data.mSkins);
    }

    @Override
    protected void initView(View view) {
        skinAdapter = new SkinPagerAdapter();
        // Selecting the page already shown does not fire onPageSelected, so a start page of 0
        // fills in the title and lock state here. Any other start page gets them through the
        // listener when setCurrentItem moves the pager.
        if (data.startPosition == 0) {
            updateSkinInfo(0);
        }
        BannerPageTransformer transformer = new BannerPageTransformer();
        transformer.setMaxScale(1.0f);
        transformer.setMinAlpha(0.0f);
        transformer.setMinScale(1.0f);
        transformer.setAlphaEnabled(true);
        // Scale is pinned at 1.0 (min and max are equal), so pages only shift and fade, down to
        // alpha 0.
        viewPager.setPageTransformer(true, transformer);
        viewPager.addOnPageChangeListener(new PageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                updateSkinInfo(position);
            }
        });
        viewPager.setAdapter(skinAdapter);
        viewIndicator.bindViewPager(viewPager);
        // Math.max keeps a negative start position from reaching the pager.
        viewPager.setCurrentItem(Math.max(data.startPosition, 0));
    }

    /**
     * Resolves the skin id at this index through the game resource manager. The lock label's alpha
     * is 0 when the role already owns the skin and 1 otherwise, so an owned skin shows no lock.
     * Changing alpha leaves the label's layout space the same in both cases.
     */
    private void updateSkinInfo(int position) {
        SkinResource skinResource = GameResourceManager.INSTANCE.getResource().getSkin(data.mSkins.get(position));
        setTitle(skinResource.name);
        tvLock.setAlpha(RoleManager.INSTANCE.hasSkin(skinResource.id) ? 0.0f : 1.0f);
    }

    class SkinPagerAdapter extends PagerAdapterBase<View> {
        /**
         * URLs whose load has finished at least once. A page rebound for such a URL skips the
         * progress ring.
         */
        HashSet<String> loadedUrls = new HashSet<>();

        /**
         * Shared transparent placeholder, so nothing is drawn under the ring while an image loads.
         */
        Drawable placeholder = new ColorDrawable(Color.TRANSPARENT);

        @Override
        protected View createItemView(ViewGroup container, int position) {
            View itemView = ViewUtil.inflateLayout(AssetsSkinBrowserActivity.this, LayoutRes.item_skin_browser, container, false);
            PhotoView photoView = itemView.findViewById(ViewIds.iv_skin);
            // Zoom runs from 1.0 to 2.0, with 1.5 as the middle step. A tap anywhere on the image
            // closes the browser.
            photoView.setMinimumScale(1.0f);
            photoView.setMediumScale(1.5f);
            photoView.setMaximumScale(2.0f);
            photoView.setOnViewTapListener((view, x, y) -> {
                finish();
            });
            return itemView;
        }

        @Override
        public int getCount() {
            // Reports 0 pages for a null or empty list, although validateData already rejects
            // both.
            return ToolUtil.isEmpty(data.mSkins) ? 0 : data.mSkins.size();
        }

        @Override
        protected void bindItemView(View itemView, int position) {
            CircleProgressView progressView = itemView.findViewById(ViewIds.circle_progress);
            PhotoView photoView = itemView.findViewById(ViewIds.iv_skin);
            // Large-image URL for the skin id at this position. The same string is the key used in
            // loadedUrls.
            String url = GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_HEIGHT, data.mSkins.get(position));
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            builder.setPlaceholder(placeholder);
            builder.setLoadListener(new ImageLoadHooks.LoadListener.ImageLoadListener() {
                        @Override
                        public void onFinish() {
                            loadedUrls.add(url);
                            progressView.dismiss(true);
                        }

                        @Override
                        public void onStart() {
                            // The ring appears only for URLs that have not finished before, so
                            // revisiting a page whose image already loaded shows no progress
                            // flash.
                            if (!loadedUrls.contains(url)) {
                                progressView.show();
                            }
                        }

                        @Override
                        public void onProgress(int value) {
                            progressView.setProgress(value);
                        }
                    });
            builder.loadInto(photoView, url);
        }

        /**
         * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
         * pages are recreated and rebound.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Intent payload for this screen. Both setters return this so the values can be chained in one
     * expression.
     */
    public static class Data extends IntentData {
        /**
         * Skin ids in page order, used both for resource lookup and for image URLs.
         */
        List<Integer> mSkins;
        int startPosition;

        public Data setSkins(List<Integer> skins) {
            mSkins = skins;
            return this;
        }

        public Data setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }
    }
}
