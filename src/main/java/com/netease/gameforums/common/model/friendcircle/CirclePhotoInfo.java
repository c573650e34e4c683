/*
 * Text-and-photo post holding its photo list; its row type is TYPE_TEXT_PHOTO.
 */
package com.netease.gameforums.common.model.friendcircle;

import java.util.List;

/**
 * 图圈子
 */
public class CirclePhotoInfo extends BaseCircleInfo {

    public List<PhotoInfo> mPhotos;

    @Override
    public int getItemType() {
        return TYPE_TEXT_PHOTO;
    }
}
