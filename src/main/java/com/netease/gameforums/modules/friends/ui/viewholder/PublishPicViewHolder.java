/*
 * Builds and runs the photo section of a publish screen: a three-column grid of picked photos
 * ending in an "add photo" placeholder cell. Taps go to
 * PublishPicViewHolder$PhotoItemClickListener. The popup's pick and shoot callbacks insert each
 * new photo just before the placeholder, and the close icon on a cell calls removePhotoAt(). The
 * adapter's data list is the state the grid shows and edits, and getPhotoInfo() copies it into
 * photoInfo without the placeholder. The constructor adds no items, so reset() must run before the
 * grid shows the add button.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.resource.friends.module.id.DrawableIds;
import app.resource.friends.module.id.LayoutIds;
import app.resource.id.ViewIds;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.helper.PhotoCropHelper;
import com.netease.gameforums.common.helper.PhotoHelper;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.ui.photobrowser.PhotoBrowser;
import com.netease.gameforums.common.widget.popup.PopupPhoto;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import java.util.ArrayList;

public class PublishPicViewHolder implements PublishViewHolder
{

    RecyclerView recyclerView;

    PhotoBrowser photoBrowser;
    SimpleRecyclerViewAdapter<PhotoInfo> adapter;
    /**
     * Set only when a picked photo is inserted and cleared only by reset(), so removing photos
     * never clears it. It is also the value hasData() returns.
     */
    private boolean photoChanged;
    private PopupPhoto popupPhoto;

    CirclePhotoInfo photoInfo;
    // placeholder item that shows the "add photo" button
    private PhotoInfo addPhotoInfo;

    public PublishPicViewHolder(Context context)
    {
        photoInfo = new CirclePhotoInfo();
        photoInfo.mPhotos = new ArrayList<>();

        recyclerView = new RecyclerView(context);
        int spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(UIHelper.DP6, 0, UIHelper.DP6, 0);
        GridSpacingConfig config = new GridSpacingConfig.GridSpacingConfigBuilder().build();
        recyclerView.addItemDecoration(new GridSpacingDecoration(config));
        recyclerView.setItemAnimator(new lib.recyclerview.item.animator.InterpolatorItemAnimator(new DecelerateInterpolator()));
        recyclerView.setNestedScrollingEnabled(false);

        addPhotoInfo = new PhotoInfo();
        // A non-null extra is how the click listener tells the placeholder apart from real photos.
        addPhotoInfo.extra = 1;
        adapter = new SimpleRecyclerViewAdapter<>(context);
        adapter.setHolder(InnerViewHolder.class).outher(this);
        adapter.setOnItemClickListener(new PublishPicViewHolder$PhotoItemClickListener(this, context));
        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean isPhotoChanged()
    {
        return photoChanged;
    }

    @Override
    public BaseCircleInfo getPhotoInfo()
    {
        // Rebuilds the list from the adapter on every call, so the returned object always matches
        // the grid as it is now. The same photoInfo instance is returned each time.
        photoInfo.mPhotos.clear();
        photoInfo.mPhotos.addAll(adapter.getDatas());
        // Removes the placeholder by identity match, leaving only the picked photos.
        photoInfo.mPhotos.remove(addPhotoInfo);
        return photoInfo;
    }

    @Override
    public boolean hasData()
    {
        return photoChanged;
    }

    @Override
    public BaseCircleInfo getCircleInfo()
    {
        return getPhotoInfo();
    }

    @Override
    public void notifyUpdate()
    {
        updateLayout();
    }

    @Override
    public void setCloseHidden(boolean hidden)
    {
    }

    @Override
    public void clearMemory()
    {
        // Drops the cached popup and browser so they are rebuilt on next use, and detaches the
        // grid from its parent.
        popupPhoto = null;
        photoBrowser = null;
        ViewUtil.removeFromParent((View) recyclerView);
    }

    @Override
    public View getView()
    {
        return recyclerView;
    }

    @Override
    public void reset()
    {
        photoChanged = false;
        photoInfo.mPhotos.clear();
        // Leaves the placeholder as the only item, which is the empty state removePhotoAt() checks
        // for.
        photoInfo.mPhotos.add(addPhotoInfo);
        adapter.updateData(photoInfo.mPhotos);
    }

    public void showPhotoPopup(Context context)
    {
        // The picker calls need a FragmentActivity, so any other context makes this a no-op.
        if (!(context instanceof FragmentActivity))
            return;

        // The popup and its callback are built once and reused for every later show().
        if (popupPhoto == null) {
            popupPhoto = new PopupPhoto(context);
            PhotoHelper.PhotoCallback callback = new PhotoHelper.PhotoCallback()
            {
                @Override
                public void onSuccess(String imagePath)
                {
                    if (adapter != null) {
                        int index;
                        // The new photo goes where the placeholder is. If the placeholder is gone,
                        // the grid is full and the result is dropped.
                        if ((index = adapter.getDatas().indexOf(addPhotoInfo)) == -1)
                            return;

                        photoChanged = true;
                        PhotoInfo info = new PhotoInfo();
                        info.photoUrl = !imagePath.startsWith("file://") ? "file://" + imagePath : imagePath;
                        // The placeholder's index equals the number of photos. With 8 photos the
                        // index is 8: the placeholder is removed, the list shrinks to 8, and the
                        // new photo is appended at index 8. That leaves 9 photos and no add
                        // button, so the grid caps at 9.
                        if (index > 7) {
                            adapter.remove(addPhotoInfo);
                        }
                        adapter.addData(index, info);
                        updateLayout();
                    }
                }

                @Override
                public void onError(String error)
                {
                    UIHelper.toast(error);
                }

                @Override
                public void configure(@NonNull PhotoHelper.MultiSelectOption multiSelectOption)
                {
                    PhotoCropHelper.applyCrop(this, multiSelectOption);
                }

                @Override
                public void configureCrop(@NonNull CropConfig config)
                {
                    PhotoCropHelper.applyCrop(this, config);
                }

            };

            popupPhoto.setPhotoSelectListener(new PopupPhoto.PhotoSelectListener()
            {
                @Override
                public void onAlbumSelected()
                {
                    PhotoHelper.pickImage((FragmentActivity) context, callback);
                }

                @Override
                public void onShootSelected()
                {
                    PhotoHelper.captureImage((FragmentActivity) context, callback);
                }
            });
        }
        popupPhoto.show();
    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {

    }

    @Override
    public void updateLayout()
    {
        PublishViewUpdater.updateLayout(this);
    }

    private void removePhotoAt(int index)
    {
        adapter.remove(adapter.getItem(index));
        // The placeholder is missing only when the grid was full, so freeing a slot brings the add
        // button back at the end.
        if (!adapter.getDatas().contains(addPhotoInfo))
            adapter.addData(addPhotoInfo);

        // A single remaining item can only be the placeholder, so the last photo is gone. The
        // publish mode bus gets 1, and reset() clears photoChanged.
        if (adapter.getItemCount() == 1) {
            LiveDataBus.INSTANCE.getPublishModeLiveData().post(1);
            reset();
        }
    }


    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<PhotoInfo>
    {

        @BindView(ViewIds.iv_pic)
        NEImageView ivPic;
        @BindView(ViewIds.iv_close)
        ImageView ivClose;

        public InnerViewHolder(View itemView)
        {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId()
        {
            return LayoutIds.item_internal_publish_pic;
        }

        @OnClick(ViewIds.iv_close)
        void remove()
        {
            // A cell that is being removed or re-laid out has no adapter position, and passing
            // that through would index the adapter with an invalid value.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            removePhotoAt(position);
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<PhotoInfo> adapter, PhotoInfo data, int position)
        {
            // This compares by identity against the one placeholder instance. INVISIBLE hides the
            // close icon but keeps its space, so every cell keeps the same layout.
            if (data == addPhotoInfo) {
                ivPic.setImageResource(DrawableIds.ic_add_photo_gray);
                ivClose.setVisibility(View.INVISIBLE);
            } else {
                ivClose.setVisibility(View.VISIBLE);
                ImageLoaderManager.INSTANCE.loadImage(ivPic, data.getPhoto());
            }
        }
    }
}
