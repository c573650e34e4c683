/*
 * Builds a report against a circle post or one of its comments. The reasons, the reported post,
 * the reporter and any comment go into a "reason" map. That map is packed beside the post owner's
 * guid and the post guid for ReportWallMessage on DomWeiboWriteService. Setting commentInfo turns
 * a post report into a comment report.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportCircleRequest extends BaseCircleRequest {
    //    "guid":"帖子角色guid"
    //    "post_guid":"帖子guid"
    //    "reason":{
    //        "tag":[举报理由],
    //        "criminal":{},
    //        "reporter":{},
    //        "other":{},
    //        "report_type":"weibo_main",// 举报类型:weibo_comment weibo_main
    //    }
    public List<String> reasons;
    public BaseCircleInfo circleInfo;
    public CommentInfo commentInfo;

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_REPORT;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
        // Cleared so that entries already present in the obtained map are not sent again.
        map.clear();
        map.put("tag", MapDataUtil.orEmptyList(reasons));
        map.put("criminal", FriendCircleDetailInfo.fromCircle(circleInfo).toMap());
        map.put("reporter", Sender.mySender().toMap());
        if (commentInfo != null) {
            map.put("other", commentInfo.toMap());
        }
        // Example: with commentInfo set, the map gets "other" and the type weibo_comment; with it
        // null, there is no "other" and the type is weibo_main.
        map.put("report_type", commentInfo != null ? "weibo_comment" : "weibo_main");

        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        // circleInfo is read directly here and above, so it must be set before packing; a post
        // with no role sends an empty guid.
        RoleTable role = circleInfo.role;
        packer.put("guid", role == null ? "" : role.guid);
        packer.put("post_guid", circleInfo.circleGuid);
        packer.put("reason", map);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "ReportWallMessage";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
