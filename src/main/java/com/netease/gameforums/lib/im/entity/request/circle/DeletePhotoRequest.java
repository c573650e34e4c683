/*
 * Builds the request that removes photos from the photo wall. The constructor copies the given
 * photo names into its own list. onRequestDataAppend sends them under "album_list", together with
 * the inherited guid and the current sender map, to "DeleteWallAlbum" on the write service.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙删除照片
 */
public class DeletePhotoRequest extends BaseCircleRequest{

    /**
     * Starts empty and only the constructor fills it, so an empty "album_list" is sent when
     * ToolUtil.isEmpty reports the input empty; later changes to the caller's list do not reach
     * it.
     */
    private List<String> photos = new ArrayList<>();



    public DeletePhotoRequest(List<String> photoList) {
        if(!ToolUtil.isEmpty(photoList)){
            photos.addAll(photoList);
        }
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_DELETE_ALBUM;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("user_guid", guid);
        packer.put("album_list", photos);
        packer.put("sa", Sender.mySender().toMap());
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "DeleteWallAlbum";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
