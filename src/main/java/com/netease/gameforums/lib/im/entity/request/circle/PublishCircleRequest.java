/*
 * Publishes a new circle entry. FriendCircleDetailInfo.myPublish turns the BaseCircleInfo into its
 * wire form, and onRequestDataAppend copies its sender, text, type, topic and at most one
 * type-specific attachment into a pooled map. That map is sent as "weibo_info" alongside an extra
 * block, then returned to the pool after the bytes are built.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;

import java.util.HashMap;
import java.util.Map;

public class PublishCircleRequest extends BaseCircleRequest {

    BaseCircleInfo circleInfo;

    public PublishCircleRequest(BaseCircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }


    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.PUBLISH_CIRCLE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap());
        map.clear();
        FriendCircleDetailInfo fc = FriendCircleDetailInfo.myPublish(circleInfo);
        // 发布者信息
        Map weiboInfoMap = new HashMap();
        // The empty sender map is inserted first and filled afterwards, so a null senderUser still
        // yields an empty "Sender" entry rather than a missing one.
        map.put("Sender", weiboInfoMap);
        if(fc.senderUser != null) {
            fc.senderUser.setInToMap(weiboInfoMap);
        }
        map.put("content", fc.content);
        map.put("weibo_type",fc.type);
        // Only item types 1, 4 and 5 attach a payload (the pic list, equip map or talent map); any
        // other type sends just the text, type and topic.
        switch (circleInfo.getItemType()){
            case 1://图片
                map.put("pic",fc.picList);
                break;
            case 4://装备
                map.put("equip",fc.equipMap);
                break;
            case 5://天赋
                map.put("talent",fc.talentMap);
                break;
        }
        map.put("topic",fc.topic);
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("weibo_info",map);
        Map extra = new HashMap();
        // The extra block always carries fans_num as 0, whatever the entry.
        extra.put("fans_num",0);
        packer.put("extra_data",extra);
        byte[] bytes = packer.toBytes();
        ObjectPoolUtil.release(map);
        return bytes;
    }

    @Override
    protected String onGetMethod() {
        return "SendWeiboInfo";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
