/*
 * Publish-screen card that previews a shared CirclePhotoInfo: the author's nickname, its text, and
 * its first photo as a cover. bindShare accepts only CirclePhotoInfo, sets the data flag and fills
 * the views. reset clears only the flag. The close icon posts 1 to the publish-mode live data on
 * LiveDataBus.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import app.res.generated.friends.ids.LayoutIds;
import app.res.generated.friends.ids.ViewIds;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class PublishShareViewHolder implements PublishViewHolder {
    View rootView;
    boolean dataSet;
    TextView authorText;
    TextView contentText;
    NEImageView coverImage;
    ImageView closeButton;

    public PublishShareViewHolder(ViewGroup parent) {
        rootView = ViewUtil.inflateLayout(parent.getContext(), LayoutIds.item_publish_share, parent, false);
        authorText = rootView.findViewById(ViewIds.tv_author);
        contentText = rootView.findViewById(ViewIds.tv_content);
        coverImage = rootView.findViewById(ViewIds.iv_cover);
        closeButton = rootView.findViewById(ViewIds.iv_close);
        closeButton.setOnClickListener(v -> {
            LiveDataBus.INSTANCE.getPublishModeLiveData().setValue(1);
        });
    }

    @Override
    public boolean hasData() {
        return dataSet;
    }

    @Override
    public void setCloseHidden(boolean hidden) {
        ViewUtil.setVisibilityAll(hidden ? View.INVISIBLE : View.VISIBLE, closeButton);
    }

    @Override
    public BaseCircleInfo getCircleInfo() {
        // Always null, so the default getPhotoInfo in PublishViewHolder yields null for this card
        // as well.
        return null;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void reset() {
        // Only the flag changes; the author, content and cover views keep what they last showed.
        dataSet = false;
    }

    public void bindShare(BaseCircleInfo data) {
        // instanceof is false for null too, so a null argument or any other subtype leaves the
        // card unchanged.
        if (!(data instanceof CirclePhotoInfo)) {
            return;
        }
        dataSet = true;
        CirclePhotoInfo circleInfo = (CirclePhotoInfo) data;
        authorText.setText(circleInfo.role.getNickName());
        // GONE removes the content row entirely when there is no text, so the card closes up
        // around it.
        if (TextUtils.isEmpty(circleInfo.content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(circleInfo.content);
        }
        // With no photos the cover is INVISIBLE and keeps its space; otherwise only the first
        // photo in mPhotos is loaded.
        if (ToolUtil.isEmpty(circleInfo.mPhotos)) {
            coverImage.setVisibility(View.INVISIBLE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoaderManager.INSTANCE.loadImage(coverImage, circleInfo.mPhotos.get(0).getPhoto());
        }
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public void notifyUpdate() {
        PublishViewUpdater.update(this);
    }
}
