/*
 * Circle response whose payload is an AlbumInfo list, grouped under CIRCLE_ALBUM by the inherited
 * getGroup(); userGuid is its only added field.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.AlbumInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

/**
 * Albums belonging to the user named by userGuid.
 */
public class MyAlbumResponse extends CircleInfoResponse<List<AlbumInfo>> {

    public String userGuid;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_ALBUM;
    }
}
