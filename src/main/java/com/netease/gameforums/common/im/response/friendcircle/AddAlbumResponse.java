/*
 * A circle response whose payload is an AlbumInfo; CIRCLE_ADD_ALBUM gives both its filter type
 * and, through CircleInfoResponse, its group.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.AlbumInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class AddAlbumResponse extends CircleInfoResponse<AlbumInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_ADD_ALBUM;
    }
}
