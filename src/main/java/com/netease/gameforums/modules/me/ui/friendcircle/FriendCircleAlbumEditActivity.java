/*
 * Shows the user's friend-circle album photos in a three-column grid, where any photo can be
 * selected and then deleted or saved to local storage. Selection lives on each PhotoInfo itself: a
 * non-null extra means selected. The holder's toggle, the title-bar select-all button, delete and
 * save all read or write that field across adapter.getDatas(). refreshSelection recounts after
 * each change and updates the title, the right button text and the bottom operate bar. Saving
 * handles one photo at a time, chaining saveNextPhoto, the image load and a background write until
 * the list is empty.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import app.rx.RxUtils;
import app.ui.ids3.DrawableRes2;
import app.ui.ids3.LayoutRes2;
import app.ui.ids3.StringRes2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.MD5Util;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageOptions;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.ui.photobrowser.PhotoBrowser;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.base.NEBaseLibActivity;
import com.netease.gameforums.ui.utils.ImageUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈中我的相册的编辑删除和保存页面<br>
 * 我的相册保存-操作成功直接提示,不需要二次弹窗确认操作
 */
public class FriendCircleAlbumEditActivity extends NEBaseAppActivity<FriendCircleAlbumEditActivity.Data> {

    @BindView(2345)
    RecyclerView rvContent;
    @BindView(2549)
    TextView tvSave;
    @BindView(2490)
    TextView tvDelete;
    @BindView(2228)
    View operate;

    /**
     * Stays null when the intent carries no photos, because initView returns before creating it.
     */
    SimpleRecyclerViewAdapter<PhotoInfo> adapter;

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_friend_circle_album_edit;
    }

    /** 根据选中数量刷新标题、右上角按钮和底部操作栏 */
    void refreshSelection() {
        // Counts selected items by scanning for a non-null extra; for example, 2 selected out of 5
        // gives a title with the count 2 and a right button reading select all.
        int selectCount = 0;
        for (PhotoInfo photoInfo : adapter.getDatas()) {
            if (photoInfo.extra != null) {
                selectCount++;
            }
        }
        if (selectCount == 0) {
            setTitle(StringUtil.getString(StringRes2.me_friend_album_edit_title));
        } else {
            setTitle(StringUtil.getString(StringRes2.me_friend_album_edit_title_select, selectCount));
        }
        // The right button reads unselect all only when the selected count equals the list size,
        // that is, when every item is selected.
        titleBar.setRightText(StringUtil.getString(adapter.getDatas().size() == selectCount ? StringRes2.common_unselect_all : StringRes2.common_select_all));
        // With nothing selected the bar slides down by its own height, out of view, matching the
        // offset set in initView; any selection brings it back to 0 over 500 ms.
        if (selectCount == 0) {
            operate.animate().translationY(operate.getHeight()).setDuration(500).start();
        } else {
            operate.animate().translationY(0).setDuration(500).start();
        }
    }

    /**
     * Collects the guids of the selected photos and, if there are any, shows loading and runs an
     * AlbumEditCallback for them against FriendCircleService through ModuleManager.safeRun.
     * Nothing happens when the role check fails or nothing is selected.
     */
    @OnClick(2490)
    void delete() {
        if(!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)){
            return;
        }
        List<String> deletePhotoGuids = new ArrayList<>();
        for (PhotoInfo photoInfo : adapter.getDatas()) {
            if (photoInfo.extra != null) {
                deletePhotoGuids.add(photoInfo.photoGuid);
            }
        }
        if (ToolUtil.isEmpty(deletePhotoGuids)) {
            return;
        }
        setLoading(true);
        ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new AlbumEditCallback(this, deletePhotoGuids));
    }

    /**
     * Decides the action from the button's current text: if it reads unselect all, every extra is
     * cleared, otherwise every extra is set to 1. refreshSelection then updates that text, and
     * notifyDataSetChanged rebinds the holders so their icons match.
     */
    @Override
    public void onTitleRightClick(View v) {
        if(!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)){
            return;
        }
        // No adapter exists when the photo list was empty.
        if (adapter == null) {
            return;
        }
        boolean selectAll = TextUtils.equals(((TextView) v).getText(), StringUtil.getString(StringRes2.common_unselect_all));
        for (PhotoInfo data : adapter.getDatas()) {
            data.extra = selectAll ? null : 1;
        }
        refreshSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs the external storage write permission; when it is denied, only a failure toast is
     * shown.
     */
    @OnClick(2549)
    void save() {
        if(!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)){
            return;
        }
        permissionRequester().request(new PermissionResultCallback() {
            @Override
            public void onGranted(PermissionHelper.Permission... permissions) {
                // Snapshots the selected photos into a new list, which saveNextPhoto consumes from
                // the front.
                List<PhotoInfo> selectPhotos = new ArrayList<>();
                for (PhotoInfo info : adapter.getDatas()) {
                    if (info.extra != null) {
                        selectPhotos.add(info);
                    }
                }

                setLoading(true);
                int total = selectPhotos.size();
                saveNextPhoto(total, selectPhotos);
            }

            @Override
            public void onDenied(PermissionHelper.Permission... permissions) {
                UIHelper.toast(StringRes2.game_save_failed);
            }
        }, PermissionHelper.Permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Handles one photo per call and continues through saveBitmap until selectPhotos is empty,
     * then hides loading and shows the success toast.
     */
    private void saveNextPhoto(int total, final List<PhotoInfo> selectPhotos) {
        if (ToolUtil.isEmpty(selectPhotos)) {
            hideLoading();
            UIHelper.toast(StringRes2.game_save_success);
            return;
        }

        // Progress is derived from what remains: with total 3, the first call sees size 3 and gets
        // current 1, the next sees 2 and gets current 2, then 3, and the fourth call finds the
        // list empty.
        int current = total - selectPhotos.size() + 1;
        showDialogMessage(StringUtil.getString(StringRes2.game_save_pic, current, total));

        // The photo is removed before the asynchronous load starts, so the shrinking list both
        // drives the progress count and ends the chain; this stripped url is also hashed for the
        // file name.
        final String url = ImageOptions.stripFopSuffix(selectPhotos.remove(0).photoUrl);
        showLoading();
        ImageLoaderManager.INSTANCE.loadBitmap(this, url, new ImageLoaderManager.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                saveBitmap(total, url, selectPhotos, bitmap);
            }
        });
    }

    /**
     * Writes the bitmap as PNG on a background thread into the image directory, named by the MD5
     * of its url, so the same url always maps to the same file name. onResult moves on to the next
     * photo without reading the boolean result.
     */
    private void saveBitmap(final int total, final String url, final List<PhotoInfo> selectPhotos, final Bitmap bitmap) {
        RxUtils.executeInBackground(new BackgroundTask<Boolean>() {

            @Override
            public Boolean doInBackground() {
                return ImageUtil.saveBitmap(bitmap, AppFileHelper.getImageDir() + MD5Util.md5(url) + ".png",
                        Bitmap.CompressFormat.PNG, true);
            }

            @Override
            public void onResult(Boolean result) {
                saveNextPhoto(total, selectPhotos);
            }
        });
    }

    /**
     * The delete request for the given guids is issued on the supplied service before
     * DeletePhotoTask is started in the background with this activity.
     */
    public void bindDeleteRouter(List<String> guids, FriendCircleService service) {
        service.deleteCircleImages(guids);

        RxUtils.executeInBackground(new DeletePhotoTask(this));
    }

    /**
     * Thumbnail size shared by every holder: 120 dp square, converted to pixels once when the
     * class loads.
     */
    private static final ImageOptions thumbnailOptions;

    static {
        thumbnailOptions = new ImageOptions();
        thumbnailOptions.setSize(UIHelper.dip2px(120), UIHelper.dip2px(120));
    }

    @Override
    protected void initView(View decorView) {
        // Posted so it runs after layout, when operate has a real height. The list gets bottom
        // padding equal to that height so the last row is not covered, and the bar starts shifted
        // down by that height, hidden.
        operate.post(() -> {
            rvContent.setPadding(0, 0, 0, operate.getHeight());
            operate.setTranslationY(operate.getHeight());
        });

        // With no photos, the empty view is shown and neither the adapter nor click handling is
        // set up.
        if (ToolUtil.isEmpty(getIntentData().mPhotoInfos)) {
            showEmptyView(rvContent, getIntentData().mPhotoInfos);
            return;
        }

        rvContent.setLayoutManager(new GridLayoutManager(this, 3));
        GridSpacingConfig.GridSpacingConfigBuilder spacingBuilder = new GridSpacingConfig.GridSpacingConfigBuilder();
        spacingBuilder.setSpacing(UIHelper.dip2px(12));
        rvContent.addItemDecoration(new GridSpacingDecoration(spacingBuilder.build()));
        // Removing the item animator means the rebinds caused by select all happen without change
        // animations.
        rvContent.setItemAnimator(null);

        adapter = new SimpleRecyclerViewAdapter<>(this, getIntentData().mPhotoInfos);
        adapter.setHolder(InnerViewHolder.class)
                .outher(this);
        adapter.setOnItemClickListener(new OnItemClickListener<PhotoInfo>() {
            // Created on the first click and reused after that; each click refreshes its photos,
            // shared view and start position.
            PhotoBrowser photoBrowser;

            @Override
            public void onItemClick(View view, int position, final PhotoInfo data) {
                // A click is ignored when no holder is found at its position, because the browser
                // needs the cell's image as its shared view.
                InnerViewHolder holder = ToolUtil.cast(rvContent.findViewHolderForAdapterPosition(position), InnerViewHolder.class);
                if (holder == null) {
                    return;
                }

                if (photoBrowser == null) {
                    photoBrowser = PhotoBrowser.fromPhotos(adapter.getDatas());
                    // Maps a browser index back to the grid thumbnail, returning null when that
                    // item currently has no holder, such as when it is scrolled off screen.
                    photoBrowser.setSharedElementProvider((sharedView, index) -> {
                        InnerViewHolder itemHolder = ToolUtil.cast(rvContent.findViewHolderForAdapterPosition(index), InnerViewHolder.class);
                        return itemHolder == null ? null : itemHolder.ivPhoto;
                    });
                }
                PhotoBrowser browser = photoBrowser;
                browser.setPhotos(adapter.getDatas());
                browser.setSharedView(holder.ivPhoto);
                browser.setStartPosition(position);
                NEBaseLibActivity activity = FriendCircleAlbumEditActivity.this;
                activity.showLoading();
                browser.start(activity);
                FriendCircleAlbumEditActivity.this.hideLoading();
            }
        });
        rvContent.setAdapter(adapter);
    }

    /**
     * Intent payload whose photo list initView checks for emptiness and then passes to the
     * adapter.
     */
    public static class Data extends IntentData {
        List<PhotoInfo> mPhotoInfos;

        public Data(List<PhotoInfo> photoInfos) {
            this.mPhotoInfos = photoInfos;
        }
    }

    /**
     * Non-static inner class, so toggle can call the activity's refreshSelection; binds one grid
     * cell's thumbnail and selection icon to its PhotoInfo.
     */
    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<PhotoInfo> {

        @BindView(2174)
        NEImageView ivPhoto;

        @BindView(2178)
        ImageView ivSelect;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        /**
         * Last item bound by onBindData, which toggle reads and writes.
         */
        PhotoInfo data;

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes2.item_friend_circle_album_edit;
        }

        /**
         * Flips the item's selection between null and 1, sets only this cell's icon directly and
         * recounts through refreshSelection, so no adapter refresh is needed.
         */
        @OnClick(2178)
        void toggle() {
            data.extra = data.extra == null ? 1 : null;

            ivSelect.setImageResource(data.extra == null ? DrawableRes2.ic_unselected_round : DrawableRes2.ic_selected_round);

            refreshSelection();
        }

        /**
         * Remembers the item for toggle, loads the thumbnail at the shared 120 dp size and sets
         * the icon from extra, so a recycled holder shows the state of its new item.
         */
        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<PhotoInfo> adapter, PhotoInfo data, int position) {
            this.data = data;
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            builder.setCallback(thumbnailOptions);
            builder.loadInto(ivPhoto, data.photoUrl);

            ivSelect.setImageResource(data.extra == null ? DrawableRes2.ic_unselected_round : DrawableRes2.ic_selected_round);
        }
    }
}
