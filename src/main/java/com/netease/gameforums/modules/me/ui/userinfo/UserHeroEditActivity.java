/*
 * Shows a hero picker: a header with the chosen image above a three-column grid of photo items,
 * where tapping an item marks it and loads its image into the header. The selection is kept in two
 * places that must stay in step. One is the extra field of each PhotoInfo, which the grid holder
 * reads to draw a stroke. The other is selectedPosition, which tells the click handler which old
 * cell to redraw. Leaving through the title's back button publishes the header's current image URL
 * on LiveDataBus before the base class handles the click.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.forum.core.res.ids.LayoutIds;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.RandomUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.widget.NERecyclerView;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NEFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UserHeroEditActivity extends NEBaseAppActivity {
    private HeaderViewHolder headerHolder;
    /**
     * Index of the marked item, or -1 while nothing has been tapped yet.
     */
    private int selectedPosition = -1;

    @BindView(R2.id.rv_content)
    NERecyclerView rvContent;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_user_edit_hero;
    }

    @Override
    public void onTitleLeftClick(View v) {
        // Publishes null if no item was ever tapped, because initView binds the header with null.
        LiveDataBus.INSTANCE.getHeroPreviewLiveData().setValue(headerHolder.imageUrl);
        super.onTitleLeftClick(v);
    }

    @Override
    protected void initView(View rootView) {
        // The header is built only once, even if initView runs again, so its holder and image URL
        // survive.
        if (headerHolder == null) {
            View headerView = ViewUtil.inflateLayout(this, LayoutIds.item_user_edit_hero_header, (ViewGroup) rootView, false);
            headerHolder = new HeaderViewHolder(headerView);
            headerHolder.bindUrl(null);
        }
        List datas = new ArrayList<>();
        for (int i = 0; i < RandomUtil.randomInt(15, 150); i++) {
            datas.add(new PhotoInfo());
        }
        SimpleRecyclerViewAdapter<PhotoInfo> adapter = new SimpleRecyclerViewAdapter<>(this, datas);
        adapter.setHolder(InnerViewHolder.class);
        adapter.setOnItemClickListener(new OnItemClickListener<PhotoInfo>() {
            @Override
            public void onItemClick(View v, int position, PhotoInfo item) {
                // Every item is unmarked first, so after the click at most one item has a non-null
                // extra.
                for (PhotoInfo info : adapter.getDatas()) {
                    info.extra = null;
                }
                // Redraws the old cell so its stroke goes away; -1 means there is no old cell.
                // Example: tapping 2 and then 5 redraws 2 without a stroke and 5 with one, and
                // leaves selectedPosition at 5.
                if (selectedPosition != -1) {
                    adapter.notifyItemChanged(selectedPosition);
                }
                adapter.getDatas().get(position).extra = 1;
                adapter.notifyItemChanged(position);
                selectedPosition = position;
                headerHolder.bindUrl(item.photoUrl);
            }
        });
        // With no item animator, notifyItemChanged swaps the stroke in place instead of running
        // the default change animation.
        rvContent.setItemAnimator(null);
        rvContent.addHeaderView(headerHolder.itemView);
        rvContent.setLayoutManager(new GridLayoutManager(this, 3));

        GridSpacingConfig.GridSpacingConfigBuilder builder = new GridSpacingConfig.GridSpacingConfigBuilder();
        // The header row comes before the 3-column grid and gets no spacing.
        builder.setHeaderCount(1);
        // The 12 dp gap is converted to pixels once, for the decoration.
        builder.setSpacing(UIHelper.dip2px(12));
        GridSpacingConfig config = builder.build();
        rvContent.addItemDecoration(new GridSpacingDecoration(config));
        rvContent.setAdapter(adapter);
    }

    /**
     * Holds the header view and the URL it last loaded, so the back handler can read the URL
     * without querying the image view.
     */
    static class HeaderViewHolder {
        private String imageUrl;

        @BindView(R2.id.iv_hero)
        NEImageView ivHero;
        View itemView;

        HeaderViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnifeUtil.bind(this, itemView);
        }

        /**
         * Stores the URL before loading, so imageUrl always matches the last requested image,
         * including null.
         */
        void bindUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            ImageLoaderManager.INSTANCE.loadImage(ivHero, imageUrl);
        }
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<PhotoInfo> {
        /**
         * Computed once when the class loads; selected cells use this stroke width and all others
         * get 0.
         */
        private static final int STROKE_WIDTH= UIHelper.dip2px(2);

        @BindView(R2.id.iv_hero)
        NEImageView ivHero;
        @BindView(R2.id.layout_root)
        NEFrameLayout layoutRoot;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_user_edit_hero;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<PhotoInfo> adapter, PhotoInfo data, int position) {
            // A non-null extra marks the selected item; the click handler sets it to 1 on the
            // tapped item and clears it on every other item.
            layoutRoot.setStrokeWidth(data.extra == null ? 0 : STROKE_WIDTH);
            ImageLoaderManager.INSTANCE.loadImage(ivHero, data.photoUrl);
        }
    }
}
