/*
 * Shows an item's photos as a grid laid out by NineGridLayout inside the content area of a circle
 * item. onContentInflated sets up the grid once. The first onBindContent creates a
 * NinePhotoAdapter, and later binds reuse it by swapping its list and refreshing. The adapter sets
 * each image, records its position in a view tag, and acts as the click listener. On a tap it
 * opens a PhotoBrowser at that position, with the tapped image as the shared view.
 */
package com.netease.gameforums.common.modules.friendcircle.viewholder;

import app.res.common.generated.DrawableRes2;
import app.res.common.generated.LayoutIds;
import app.res2.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ComponentActivity;

import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageOptions;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.ui.photobrowser.PhotoBrowser;
import com.netease.gameforums.ui.widget.recyclerviewbox.RecyclerViewBox;
import com.netease.gameforums.ui.widget.recyclerviewbox.grid.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class PhotoCircleViewHolder extends BaseCircleViewHolder<CirclePhotoInfo> {
    RecyclerViewBox viewBox;

    NineGridLayout manager;
    NinePhotoAdapter mAdapter;

    public PhotoCircleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected int contentLayoutId() {
        return LayoutIds.item_circle_photo;
    }

    @Override
    protected void onContentInflated(ViewStub stubContent, View mContentView) {
        viewBox = mContentView.findViewById(ViewIds.rv_box);
        // Grid spacing is 8dp converted to pixels.
        manager = new NineGridLayout(UIHelper.dip2px(8));
        viewBox.setLayoutManager(manager);
    }

    @Override
    protected void onBindContent(CirclePhotoInfo data, int position) {
        // The adapter is created only on the first bind. Afterwards the same adapter serves every
        // item this holder shows.
        if (mAdapter == null) {
            NinePhotoAdapter temp = mAdapter = new NinePhotoAdapter(data.mPhotos);
            viewBox.setAdapter(temp);
        } else {
            // the adapter gets its own copy so an earlier item's list is never overwritten
            if (mAdapter.photos != null && mAdapter.photos != data.mPhotos && !ToolUtil.isEmpty(data.mPhotos)) {
                // Copies only when the adapter already holds a list, that list is a different
                // object, and the new list is non-empty. Otherwise, including null or empty input,
                // the reference is shared. For example, binding item A and then item B with 3
                // photos gives the adapter a copy of B's list.
                mAdapter.photos = new ArrayList<>(data.mPhotos);
            } else {
                mAdapter.photos = data.mPhotos;
            }

            // A full refresh is needed because the count can change. Going from 1 photo to 4, for
            // instance, switches between the single and grid layouts.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearMemory() {

    }

    static class NinePhotoAdapter extends RecyclerViewBox.Adapter implements View.OnClickListener {
        /**
         * Used as the corner radius of each image in onBindViewHolder.
         */
        private static final int imageSpacing = UIHelper.dip2px(6);

        List<PhotoInfo> photos;

        private PhotoBrowser photoBrowser;

        private RecyclerViewBox viewBox;

        public NinePhotoAdapter(List<PhotoInfo> photos) {
            this.photos = photos;
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields 0, so no holders are created and get(position) is never
            // reached.
            return ToolUtil.isEmpty(photos) ? 0 : photos.size();
        }

        @Override
        public RecyclerViewBox.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A single photo uses a dedicated layout. NineGridLayout keeps single-photo holders in
            // a pool of their own, so a recycled holder matches the count it is bound for.
            return getItemCount() == 1 ?
                    new SingleImageHolder(LayoutInflater.from(parent.getContext()).
                            inflate(LayoutIds.item_ninegrid_image_single_view, parent, false)) :
                    new GridImageHolder(LayoutInflater.from(parent.getContext()).
                            inflate(LayoutIds.item_ninegrid_image_view, parent, false));
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerViewBox recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Kept so the shared-element provider in onClick can find the holder at a given
            // position.
            viewBox = recyclerView;
        }

        @Override
        public void onBindViewHolder(RecyclerViewBox.ViewHolder viewHolder, int position) {
            ImageView iv = null;
            if (viewHolder instanceof SingleImageHolder) {
                iv = ((SingleImageHolder) viewHolder).imageView;
            } else if (viewHolder instanceof GridImageHolder) {
                iv = ((GridImageHolder) viewHolder).imageView;
            }

            // Any other holder type gets no image, click or tag.
            if (iv == null) {
                return;
            }

            // One listener serves every image. The position tag tells onClick which photo was
            // tapped.
            iv.setOnClickListener(this);
            iv.setTag(ViewIds.friend_circle_imageview_tag, position);

            ImageRequestBuilder b = ImageLoaderManager.INSTANCE.option();
            b.setRadius(imageSpacing);
            b.setCallback(ImageOptions.DEFAULT_OPTIONS);
            b.setError(DrawableRes2.ic_error_gray);
            // Each bind builds a fresh request with the radius, callback and error drawable, then
            // loads the photo's URL.
            b.loadInto(iv, photos.get(position).photoUrl);
        }

        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                // The browser is built on the first tap and then reused. setPhotos below refreshes
                // its list on every tap, since onBindContent may have swapped photos.
                if (photoBrowser == null) {
                    photoBrowser = PhotoBrowser.fromPhotos(photos);
                    photoBrowser.setSharedElementProvider((sharedElements, position) -> {
                        // Maps a browser position back to the visible image for the transition,
                        // returning null when no known holder is there.
                        RecyclerViewBox.ViewHolder viewHolder = viewBox.getChildViewHolder(position);
                        if (viewHolder instanceof SingleImageHolder)
                            return ((SingleImageHolder) viewHolder).imageView;
                        if (viewHolder instanceof GridImageHolder)
                            return ((GridImageHolder) viewHolder).imageView;
                        return null;
                    });
                }

                // Falls back to position 0 when the tag is absent or not an Integer.
                int position = ToolUtil.cast(v.getTag(ViewIds.friend_circle_imageview_tag), Integer.class, 0);
                photoBrowser.setPhotos(photos);
                photoBrowser.setSharedView((ImageView) v);
                photoBrowser.setStartPosition(position);
                // The activity is resolved from the view's context and passed to start as a
                // ComponentActivity.
                photoBrowser.start(ToolUtil.cast(ActivityUtil.getActivity(v.getContext()), ComponentActivity.class));
            }
        }

        class SingleImageHolder extends RecyclerViewBox.ViewHolder {
            /**
             * Initialized after super(itemView), so the lookup runs against the inflated item
             * view.
             */
            ImageView imageView = (ImageView) findViewById(ViewIds.iv_img);

            SingleImageHolder(View itemView) {
                super(itemView);
            }
        }

        class GridImageHolder extends RecyclerViewBox.ViewHolder {
            ImageView imageView = (ImageView) findViewById(ViewIds.iv_img);

            GridImageHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public static class TopDivider extends PhotoCircleViewHolder {

        public TopDivider(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public DividerPosition onApplyDividerPosition() {
            return DividerPosition.ON_TOP;
        }
    }
}
