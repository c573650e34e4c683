/*
 * Shows an avatar chooser: a header with the current avatar preview above a five-column grid. The
 * grid's first cell opens a camera/album popup, and tapping any other cell previews that cell's
 * image in the header. Images picked through the popup are inserted into the grid right after the
 * first cell. The header holder keeps the last chosen avatar and posts it on the avatar LiveData
 * channel when the title's left button is pressed. The header holder and popup are created lazily
 * and kept for the activity's lifetime.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.DrawableRes2;
import app.forums.module.me.res.LayoutIds;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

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
import com.netease.gameforums.common.helper.PhotoCropHelper;
import com.netease.gameforums.common.helper.PhotoHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.widget.popup.PopupPhoto;
import com.netease.gameforums.modules.me.entity.UserAvatarEditInfo;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import lib.recyclerview.item.animator.InterpolatorItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class UserAvatarEditActivity extends NEBaseAppActivity {

    @BindView(2345)
    NERecyclerView rvContent;

    /**
     * Holds the preview above the grid, and its avatar field is what gets posted on exit, so it
     * must exist before any cell click or title-left click.
     */
    private HeaderViewHolder headerHolder;
    private SimpleRecyclerViewAdapter<UserAvatarEditInfo> adapter;
    private PopupPhoto photoPopup;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_user_edit_avatar;
    }

    @Override
    protected void initViews(View parent) {

        // The guard keeps a single header if initViews runs again; the preview starts from the
        // current role's avatar, or null when no role is set.
        if (headerHolder == null) {
            final View headerView = ViewUtil.inflateLayout(UserAvatarEditActivity.this, LayoutIds.item_user_edit_avatar_header, (ViewGroup) parent, false);
            headerHolder = new HeaderViewHolder(headerView);
            headerHolder.setAvatar(RoleManager.INSTANCE.getCurRole() == null ? null : RoleManager.INSTANCE.getCurRole().getAvatar());
        }

        // filler entries without an image
        List<UserAvatarEditInfo> dataList = new ArrayList<>();
        for (int i = 0; i < RandomUtil.randomInt(15, 150); i++) {
            UserAvatarEditInfo info = new UserAvatarEditInfo(1, null);
            dataList.add(info);
        }

        // first cell opens the photo picker
        UserAvatarEditInfo headerInfo = new UserAvatarEditInfo(0, DrawableRes2.ic_add_avatar);
        // Inserted at index 0 so it is the first cell; onSuccess relies on this to place new
        // pictures at index 1, just behind it.
        dataList.add(0, headerInfo);

        adapter = new SimpleRecyclerViewAdapter<>(UserAvatarEditActivity.this, dataList);
        adapter.setHolder(InnerViewHolder.class);
        adapter.setOnItemClickListener(new OnItemClickListener<UserAvatarEditInfo>() {
            @Override
            public void onItemClick(View v, int position, UserAvatarEditInfo item) {

                // Type 0 is only the add cell; type 1 previews the cell's url in the header, which
                // is null for filler cells and an image path for picked ones.
                switch (item.type) {
                    case 0:
                        showPhotoPopup();
                        break;
                    case 1:
                        headerHolder.setAvatar(item.url);
                        break;
                    default:break;
                }
            }
        });

        // The header is attached to the recycler view rather than put in dataList, so list index 0
        // stays the add cell.
        rvContent.addHeaderView(headerHolder.itemView);
        rvContent.setItemAnimator(new InterpolatorItemAnimator(new DecelerateInterpolator()));
        rvContent.setLayoutManager(new GridLayoutManager(UserAvatarEditActivity.this, 5));

        final GridSpacingConfig.GridSpacingConfigBuilder gridSpacingConfigBuilder = new GridSpacingConfig.GridSpacingConfigBuilder();
        // The header row comes before the 5-column grid and gets no spacing.
        gridSpacingConfigBuilder.setHeaderCount(1);
        gridSpacingConfigBuilder.setSpacing(UIHelper.dip2px(12));
        final GridSpacingConfig gridSpacingConfig = gridSpacingConfigBuilder.build();

        rvContent.addItemDecoration(new GridSpacingDecoration(gridSpacingConfig));
        rvContent.setAdapter(adapter);
    }

    /**
     * Builds the popup and its photo callback on first use only; later calls just show the same
     * popup, so camera and album results both go through this one callback.
     */
    private void showPhotoPopup() {
        if (photoPopup == null) {
            photoPopup = new PopupPhoto(this);

            final PhotoHelper.PhotoCallback callback = new PhotoHelper.PhotoCallback() {
                @Override
                public void configureCrop(@NonNull CropConfig config) {
                    config.setOutputMaxSize(17);
                }

                @Override
                public void onSuccess(String imgPath) {
                    // adapter is assigned in initViews, and this check skips the insert if a
                    // result arrives while it is still unset.
                    if (adapter != null) {
                        final UserAvatarEditInfo info = new UserAvatarEditInfo(1, imgPath);
                        // Index 1 places the newest picture right after the add cell and pushes
                        // earlier ones one cell later; with picks A then B, the grid starts add,
                        // B, A.
                        adapter.addData(1, info);
                    }
                }

                @Override
                public void configure(@NonNull PhotoHelper.MultiSelectOption option) {
                    // Hands the selection options to the crop helper together with this callback.
                    PhotoCropHelper.applyCrop(this, option);
                }

                @Override
                public void onError(String error) {
                    UIHelper.toast(error);
                }
            };

            photoPopup.setPhotoSelectListener(new PopupPhoto.PhotoSelectListener() {
                @Override
                public void onShootSelected() {
                    PhotoHelper.captureImage(UserAvatarEditActivity.this, callback);
                }

                @Override
                public void onAlbumSelected() {
                    PhotoHelper.pickImage(UserAvatarEditActivity.this, callback);
                }
            });
        }

        photoPopup.show();
    }

    @Override
    public void onTitleLeftClick(View v) {
        // Posts the header's current avatar (the role's original, or the last tapped or picked
        // image) before the base handling runs; UserEditActivity reloads its avatar view from this
        // channel.
        LiveDataBus.INSTANCE.getAvatarLiveData().post(headerHolder.avatar);
        super.onTitleLeftClick(v);
    }

    static class HeaderViewHolder {

        @BindView(2146)
        NEImageView ivAvatar;

        View itemView;
        /**
         * Typed Object because it holds either the role's avatar value or an image path string
         * from a cell, and both go straight to the image loader.
         */
        private Object avatar;

        HeaderViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnifeUtil.bind(this, itemView);
        }

        void setAvatar(Object avatar) {
            this.avatar = avatar;
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, avatar);
        }
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<UserAvatarEditInfo> {

        /**
         * Computed once, when the class loads, and shared by all cells.
         */
        private static final int BORDER_WIDTH = UIHelper.dip2px(1);

        @BindView(2146)
        NEImageView ivAvatar;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_user_edit_avatar;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<UserAvatarEditInfo> adapter, UserAvatarEditInfo data, int position) {
            // The add cell (type 0) draws no border; every other cell gets the one-dp border.
            ivAvatar.setBorderWidth(data.type == 0 ? 0 : BORDER_WIDTH);
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, data.url);
        }
    }
}
