/*
 * Builds the write-service NewZhuanfaWeiboInfo call that forwards a circle post.
 * onRequestDataAppend first rewrites the given circleInfo into the forwarding post. It puts the
 * forwarded post at the head of the forward chain, trims the chain, and sets the current role as
 * author and the new text as content. It then packs that post as weibo_info together with
 * fans_num. Because circleInfo is changed in place, a second call adds another chain entry built
 * from the already rewritten post.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发帖子
 */
public class TransmitCircleRequest extends BaseCircleRequest {
    BaseCircleInfo circleInfo;
    String content;
    int fansNum;

    /**
     * circleInfo is kept by reference and must be non-null; it is read and changed only when the
     * payload is built.
     */
    public TransmitCircleRequest(BaseCircleInfo circleInfo, String content, int fansNum) {
        this.content = content;
        this.circleInfo = circleInfo;
        this.fansNum = fansNum;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_TRANSMIT;
    }

    @Override
    protected byte[] onRequestDataAppend() {

        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
        map.clear();
        // This mutates the caller's circleInfo: its chain, role and content are overwritten.
        List<BaseCircleInfo.TransmitInfo> transmitInfos = circleInfo.transmitInfos;
        // A missing chain starts as a new empty list; an existing one is the caller's own list and
        // gets the new entry inserted in place.
        if (transmitInfos == null) {
            transmitInfos = new ArrayList();
        }
        // The post being forwarded goes to the front of its forward chain.
        transmitInfos.add(0, BaseCircleInfo.TransmitInfo.fromCircle(circleInfo));
        //只保留3等级数据
        circleInfo.transmitInfos = ToolUtil.subList(transmitInfos, 3);
        //转发者为当前角色
        circleInfo.role = RoleManager.INSTANCE.getCurRole();
        // Role and content are overwritten only after the chain entry was built from circleInfo,
        // so that entry keeps the forwarded post's author and text; doing these writes first would
        // record the forwarder instead.
        circleInfo.content = content;
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("weibo_info", FriendCircleDetailInfo.fromCircle(circleInfo, false).toMap());
        // fansNum is sent unchanged from the constructor.
        packer.put("fans_num", fansNum);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "NewZhuanfaWeiboInfo";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
