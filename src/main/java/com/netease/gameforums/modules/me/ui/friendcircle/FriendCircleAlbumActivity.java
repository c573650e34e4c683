/*
 * Shows the current role's friend-circle album as a three-column grid under a header that holds a
 * visibility selector. Pages of 10 come from FriendCircleService; after the first page the
 * adapter's index 0 holds the addPlaceholder tile, so adapter index i sits at RecyclerView
 * position i+1 (header) and at photo-browser position i-1. A picked or captured image goes
 * uploadPhoto, then publishPhoto, then is inserted at adapter index 1. Deletions elsewhere arrive
 * through LiveDataBus and drop matching tiles. The visibility label starts at the first name, is
 * replaced by the value fetched from AccountApi and is changed through FriendCircleService.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import app.AppContext;
import app.ui.ids3.ArrayResIds;
import app.ui.ids3.DrawableRes2;
import app.main.common.module.me.LayoutRes2;
import app.ui.ids3.StringRes2;
import com.netease.gameforums.modules.me.navigation.MeNavigator;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.PhotoHelper;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.AddAlbumResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyAlbumResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageOptions;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.manager.upload.UploadManager;
import com.netease.gameforums.common.model.friendcircle.AlbumInfo;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RolePermissionInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.ui.photobrowser.PhotoBrowser;
import com.netease.gameforums.common.widget.popup.PopupPhoto;
import com.netease.gameforums.common.widget.popup.PopupTextAction;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.me.event.LiveDataBus;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullRefreshAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendCircleAlbumActivity extends NEBaseAppActivity {
    /**
     * Shared by every photo tile; the static block sizes it to a 120dp square.
     */
    private static final ImageOptions imageOptions;
    /**
     * Sentinel for the "add photo" tile, always checked with ==, so only this one instance is
     * treated as the add tile, never a server item with equal fields.
     */
    private static final AlbumInfo addPlaceholder;

    static {
        ImageOptions options = new ImageOptions();
        options.setSize(UIHelper.dip2px(120f), UIHelper.dip2px(120f));
        imageOptions = options;

        addPlaceholder = new AlbumInfo();
    }

    /**
     * Stays null until initViews; the async callbacks test it before touching the list.
     */
    private SimpleRecyclerViewAdapter<AlbumInfo> albumAdapter;
    /**
     * A name's array index is the permission value itself; picking the item at index 2 calls
     * setAlbumPermission(2), and a fetched value of 2 selects that same item.
     */
    private String[] permissionNames = StringUtil.getStringArray(ArrayResIds.arrays_album);

    @BindView(2345)
    PullRefreshRecyclerView rvContent;

    private PopupPhoto photoPopup;
    private HeaderViewHolder headerHolder;
    private PopupTextAction actionPopup;

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_friend_circle_album;
    }

    /**
     * Must run before initHeaderView, whose click handler shows actionPopup. A selection changes
     * the label at once, before the service call that changeAlbumPermission starts.
     */
    private void initActionPopup() {
        hideKeyboard();
        actionPopup = new PopupTextAction(this);
        actionPopup.addItems(permissionNames);
        actionPopup.setOnItemSelectListener((text, index) -> {
            headerHolder.tvVisible.setText(text);

            changeAlbumPermission(text, index);
        });
    }

    private void initHeaderView() {
        // Placeholder label that the fetched permission may replace later.
        headerHolder.tvVisible.setText(permissionNames[0]);
        headerHolder.tvVisible.setOnClickListener(v -> {
            actionPopup.show();
        });
    }

    @Override
    protected void initViews(View rootView) {
        rvContent.setLayoutManager(new GridLayoutManager(this, 3));
        // The header is inflated only when no holder exists yet; an existing holder is reused.
        if (headerHolder == null) {
            View headerView = ViewUtil.inflateLayout(this, LayoutRes2.item_friend_circle_album_header, rvContent, false);
            headerHolder = new HeaderViewHolder(headerView);
        }
        initActionPopup();
        initHeaderView();

        // Only load-more pulls are active; the first page is requested directly by loadAlbums(0)
        // below.
        rvContent.setMode(PullMode.ONLY_MORE);
        rvContent.addHeaderView(headerHolder.rootView);
        RecyclerView recyclerView = rvContent.getRecyclerView();
        GridSpacingConfig.GridSpacingConfigBuilder config = new GridSpacingConfig.GridSpacingConfigBuilder();
        // The header counts as one item, so the spacing decoration leaves it out of the photo
        // grid.
        config.setHeaderCount(1);
        config.setSpacing(UIHelper.dip2px(12f));
        recyclerView.addItemDecoration(new GridSpacingDecoration(config.build()));

        // Automatic empty detection is off; onResponse calls checkListEmpty itself with each
        // received page.
        rvContent.setAutoEmptyCheck(false);
        rvContent.setDataLoader(new PullRefreshAdapter() {
            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int pageOffset) {
                // pageOffset is passed straight through as getMyAlbum's page argument.
                loadAlbums(pageOffset);
            }
        });

        // Starts with no data; loadAlbums fills it in.
        albumAdapter = new SimpleRecyclerViewAdapter<>(this, null);
        albumAdapter.setHolder(InnerViewHolder.class);
        albumAdapter.setOnItemClickListener(new OnItemClickListener<AlbumInfo>() {
            // Reused on every tap and rebuilt from the adapter each time, so the browser sees the
            // current photos.
            private List<com.netease.gameforums.common.model.friendcircle.PhotoInfo> photoList = new ArrayList<>();
            private PhotoBrowser photoBrowser;

            @Override
            public void onItemClick(@NonNull View view, int index, AlbumInfo item) {
                if (item == addPlaceholder) {
                    showPhotoPopup();
                } else {
                    // adapter positions are shifted by the header view
                    InnerViewHolder holder = ToolUtil.cast(rvContent.getRecyclerView().findViewHolderForAdapterPosition(index + 1), InnerViewHolder.class);
                    if (holder == null) {
                        return;
                    }

                    // Copies every adapter item, then drops index 0, the add tile; in the example
                    // photoList becomes [A, B, C].
                    photoList.clear();
                    fillPhotoList(photoList);
                    photoList.remove(0);

                    // The browser and its provider are built once, and later taps only reset
                    // photos, shared view and start position.
                    if (photoBrowser == null) {
                        photoBrowser = PhotoBrowser.fromPhotos(photoList);
                        // browser positions skip both the header and the add placeholder
                        photoBrowser.setSharedElementProvider((container, position) -> {
                            // Browser position p maps to RecyclerView position p+2; C is browser
                            // 2, adapter 3, RecyclerView 4.
                            InnerViewHolder photoViewHolder = ToolUtil.cast(rvContent.getRecyclerView().findViewHolderForAdapterPosition(position + 2), InnerViewHolder.class);
                            if (photoViewHolder == null) {
                                return null;
                            }
                            return photoViewHolder.ivPhoto;
                        });
                    }
                    photoBrowser.setPhotos(photoList);
                    photoBrowser.setSharedView(holder.ivPhoto);
                    // Adapter index minus the add tile; tapping B (index 2) opens at browser
                    // position 1.
                    photoBrowser.setStartPosition(index - 1);
                    hideKeyboard();
                    photoBrowser.start(FriendCircleAlbumActivity.this);
                }
            }
        });
        rvContent.setAdapter(albumAdapter);

        loadAlbums(0);
        // Tied to this activity's lifecycle; removes each tile whose photoGuid is a key of the
        // emitted map and then redraws the whole list.
        LiveDataBus.INSTANCE.getDeletePhotoLiveData().observe(this, photoMap -> {
            if (photoMap == null) {
                return;
            }
            if (albumAdapter != null) {
                // Iterator.remove deletes while iterating without a
                // ConcurrentModificationException.
                Iterator<AlbumInfo> iterator = albumAdapter.getDatas().iterator();
                while (iterator.hasNext()) {
                    AlbumInfo albumInfo = iterator.next();
                    if (photoMap.containsKey(albumInfo.photoGuid)) {
                        iterator.remove();
                    }
                }
                albumAdapter.notifyDataSetChanged();
            }
        });
        // bindLifecycle ties the fetch to this screen; only onNext is handled here, and a null
        // payload leaves the label as it was.
        ApiClient.createService(AccountApi.class)
                .fetchWeiboAuth(RoleManager.INSTANCE.getCurRoleGuid())
                .compose(bindLifecycle())
                .subscribe(new BaseSubscriber<ObjectData<RolePermissionInfo>>() {
                    @Override
                    public void onNext(ObjectData<RolePermissionInfo> data) {
                        RolePermissionInfo roleInfo = data.getData();
                        if (roleInfo == null) {
                            return;
                        }
                        int permission = roleInfo.getAlbumPermission();
                        // A value that is not a valid index of permissionNames leaves both the
                        // popup selection and the label unchanged.
                        if (ToolUtil.indexIn(permissionNames, permission)) {
                            actionPopup.setSelectedIndex(permission);
                            headerHolder.tvVisible.setText(permissionNames[permission]);
                        }
                    }
                });
    }

    /**
     * Does nothing when the friend-circle role limit refuses. The popup and its callback are built
     * on the first call and reused after that; gallery and camera share one callback.
     */
    public void showPhotoPopup() {
        if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
            return;
        }
        if (photoPopup == null) {
            photoPopup = new PopupPhoto(this);
            PhotoHelper.PhotoCallback callback = new PhotoHelper.PhotoCallback() {
                @Override
                public void onSuccess(String path) {
                    // A selected path is uploaded only once the adapter exists.
                    if (albumAdapter == null) {
                        return;
                    }

                    uploadPhoto(path);
                }

                @Override
                public void onError(String error) {
                    UIHelper.toast(error);
                }
            };
            photoPopup.setPhotoSelectListener(new PopupPhoto.PhotoSelectListener() {
                @Override
                public void onAlbumSelected() {
                    hideKeyboard();
                    PhotoHelper.pickImage(FriendCircleAlbumActivity.this, callback);
                }

                @Override
                public void onShootSelected() {
                    hideKeyboard();
                    PhotoHelper.captureImage(FriendCircleAlbumActivity.this, callback);
                }
            });
        }
        photoPopup.show();
    }

    @Override
    public void onTitleRightClick(View v) {
        // Same role-limit check as showPhotoPopup, so a refused role cannot open the editor
        // either.
        if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
            return;
        }
        List<com.netease.gameforums.common.model.friendcircle.PhotoInfo> photos = new ArrayList<>(albumAdapter.getDatas().size());
        fillPhotoList(photos);
        // remove(0) drops the add tile that loadAlbums puts first, so the editor gets photos only.
        photos.remove(0);

        FriendCircleAlbumEditActivity.Data content = new FriendCircleAlbumEditActivity.Data(photos);
        MeNavigator.openFriendCircleAlbumEdit(this, content);
    }

    /**
     * Builds a fresh PhotoInfo per adapter item with only url and guid, in adapter order and
     * including the add tile; each caller strips index 0 itself.
     */
    private void fillPhotoList(List<com.netease.gameforums.common.model.friendcircle.PhotoInfo> container) {
        if (container == null) {
            return;
        }

        for (AlbumInfo info : albumAdapter.getDatas()) {
            com.netease.gameforums.common.model.friendcircle.PhotoInfo photoInfo = new com.netease.gameforums.common.model.friendcircle.PhotoInfo();
            photoInfo.photoUrl = info.photoUrl;
            photoInfo.photoGuid = info.photoGuid;
            container.add(photoInfo);
        }
    }

    /**
     * A missing file only shows a toast. Otherwise the loading dialog stays open through the
     * upload and the publish, and its text shows the progress formatted by
     * Formatter.formatFileSize. A failed upload just closes it.
     */
    private void uploadPhoto(String imagePath) {
        File file = new File(imagePath);
        if (!file.exists()) {
            UIHelper.toast(StringRes2.common_no_file);
            return;
        }
        this.showLoading(false);
        UploadManager.INSTANCE.uploadPhoto(file, new UploadCallback<String>() {
            @Override
            public void onStart(long totalSize) {
                // Shows zero bytes out of the total before any progress arrives.
                showDialogMessage(StringUtil.getString(StringRes2.circle_publish_photo, Formatter.formatFileSize(AppContext.getAppContext(), 0), Formatter.formatFileSize(AppContext.getAppContext(), totalSize)));
            }

            @Override
            public void onProgress(long completedSize, long totalSize) {
                showDialogMessage(StringUtil.getString(StringRes2.circle_publish_photo, Formatter.formatFileSize(AppContext.getAppContext(), completedSize), Formatter.formatFileSize(AppContext.getAppContext(), totalSize)));
            }

            @Override
            public void onSuccess(String url) {
                // The uploaded file's URL goes to the friend-circle service; the dialog is closed
                // only by publishPhoto's reply.
                publishPhoto(url);
            }

            @Override
            public void onError(UploadFileException e) {
                hideLoading();
            }
        });
    }

    /**
     * safeRun hands over the service for the call. On success the new photo goes right after the
     * add tile and is broadcast on LiveDataBus for other screens; the dialog closes on both
     * success and error.
     */
    private void publishPhoto(String url) {
        showDialogMessage(StringUtil.getString(StringRes2.common_onpublish));
        ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new SimpleCallback<FriendCircleService>() {
            @Override
            public void onCall(FriendCircleService service) {
                service.addAlbumPhoto(url, new IMSendResponseListener<AddAlbumResponse>() {

                    @Override
                    public void onResponse(@NonNull AddAlbumResponse data) {
                        if (albumAdapter != null) {
                            AlbumInfo mockData = data.response;
                            if (mockData != null) {
                                // Index 1 puts the newest photo first, just behind the add tile at
                                // index 0.
                                albumAdapter.addData(1, mockData);
                                LiveDataBus.INSTANCE.getAddPhtotLiveData().emit(mockData);
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.CIRCLE_ADD_ALBUM;
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Page 0 is loaded once from initViews and later pages come from load-more. Page 0 shows the
     * full loading view; the step of 10 matches the page size requested below.
     */
    private void loadAlbums(int page) {
        if (page == 0) {
            this.showLoading(true);
        }
        FriendCircleService service = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        // With no registered service the request is skipped entirely.
        if (service == null) {
            return;
        }
        rvContent.setOffsetIncreaseStep(10);
        hideKeyboard();
        service.getMyAlbum(page, 10, new IMSendResponseListener<MyAlbumResponse>(this) {

            @Override
            public void onResponse(@NonNull MyAlbumResponse data) {
                if (albumAdapter == null) {
                    return;
                }
                // Page 0 replaces the list with the add tile followed by the received photos; an
                // empty first page only inserts the add tile. Later pages are appended.
                if (page == 0) {
                    FriendCircleAlbumActivity.this.hideLoading();

                    List<AlbumInfo> list = data.response;
                    if (ToolUtil.isEmpty(list)) {
                        albumAdapter.addData(0, addPlaceholder);
                    } else {
                        // The response list itself gets the add tile at its front before it
                        // becomes the adapter's data.
                        list.add(0, addPlaceholder);
                        albumAdapter.updateData(list);
                    }
                } else {
                    albumAdapter.addMore(data.response);
                }
                // Given the page just received, not the whole adapter list.
                rvContent.checkListEmpty(data.response);

                rvContent.finishRefresh();
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.CIRCLE_ALBUM;
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page leaves only the add tile; photos already loaded stay when a
                // later page fails.
                if (page == 0) {
                    FriendCircleAlbumActivity.this.hideLoading();
                    albumAdapter.getDatas().clear();
                    albumAdapter.addData(0, addPlaceholder);
                }
                rvContent.finishRefresh(false);
            }
        });
    }

    private void changeAlbumPermission(String text, int index) {
        // safeRun supplies the service to AlbumActivityCallback with the chosen index; the label
        // text was already set by the popup listener.
        ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new AlbumActivityCallback(index));
    }

    /**
     * The success toast follows the call directly; no result is checked here.
     */
    static void handleAlbum(int index, FriendCircleService service) {
        service.setAlbumPermission(index);
        UIHelper.toast(StringRes2.common_change_success);
    }

    /**
     * A plain holder rather than a RecyclerView one; it binds its fields when built, and rootView
     * becomes the list header.
     */
    static class HeaderViewHolder {
        @BindView(2569)
        TextView tvVisible;

        final View rootView;

        HeaderViewHolder(View view) {
            this.rootView = view;
            ButterKnifeUtil.bind(this, rootView);
        }
    }

    /**
     * One grid tile; the adapter creates it from the class given to setHolder and inflates the
     * layout named here.
     */
    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<AlbumInfo> {
        @BindView(2174)
        NEImageView ivPhoto;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes2.item_friend_circle_album_photo;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<AlbumInfo> workflowAdapter, AlbumInfo item, int position) {
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            // Passes the shared 120dp square options.
            builder.setCallback(imageOptions);
            builder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The add tile shows the add-photo drawable, and every other item loads its photoUrl.
            builder.loadInto(ivPhoto, item == addPlaceholder ? DrawableRes2.ic_add_photo : item.photoUrl);
        }
    }
}
