/*
 * Decodes a notification reply into CircleMessageNotifyInfo holding two groups, "dianzan" and
 * "pinlun". parseData parses each group into read and total counts plus detail entries sorted
 * newest first. An entry is kept only when its tag is "pinlun", "dianzan" or "reply"; other tags
 * are dropped and subtracted from the total. For each kept entry, parseDetail builds a minimal
 * post from its "weibo_info" map. The entry's own map supplies the sender, time, comment text and
 * comment guid.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleMessageNotifyResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleMessageNotifyInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CircleNotifyConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    /**
     * Larger time sorts first, giving newest-first order for the detail entries.
     */
    private Comparator<CircleMessageNotifyInfo.DetailInfo> detailComparator = (o1, o2) ->
            -Long.compare(o1.time, o2.time);

    /**
     * Returns null only for an empty or missing entry map. Otherwise it copies the post guid,
     * time, picture list, video map and type from "weibo_info" and returns the result of
     * toCircleButNotNull.
     */
    @Nullable
    private BaseCircleInfo parseDetail(Map map) {
        if (ToolUtil.isEmpty(map)) {
            return null;
        }

        FriendCircleDetailInfo friendCircleDetailInfo = new FriendCircleDetailInfo();
        Map weiboInfo = MapDataUtil.getMap(map, "weibo_info");
        friendCircleDetailInfo.guid = MapDataUtil.getString(weiboInfo, "weibo_guid");
        friendCircleDetailInfo.time = MapDataUtil.getInt(weiboInfo, "time");
        friendCircleDetailInfo.picList = MapDataUtil.getList(weiboInfo, "list");
        friendCircleDetailInfo.videoMap = MapDataUtil.getMap(weiboInfo, "video");

        friendCircleDetailInfo.type = MapDataUtil.getInt(weiboInfo, "weibo_type");

        return friendCircleDetailInfo.toCircleButNotNull();
    }

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        CircleInfoResponse circleMessageNotifyResponse =
                new CircleMessageNotifyResponse();

        CircleMessageNotifyInfo applyInfo = new CircleMessageNotifyInfo();
        Map data = response.data.getMap("data");
        // Both groups go through the same parseData, so a missing group gives an empty Data object
        // rather than null.
        applyInfo.likeData = parseData(MapDataUtil.getMap(data, "dianzan"));
        applyInfo.commentData = parseData(MapDataUtil.getMap(data, "pinlun"));

        circleMessageNotifyResponse.response = applyInfo;

        return circleMessageNotifyResponse;
    }

    private CircleMessageNotifyInfo.Data parseData(Map map) {
        CircleMessageNotifyInfo.Data data = new CircleMessageNotifyInfo.Data();
        // An empty or missing group returns Data with its default counts and no detail list.
        if (ToolUtil.isEmpty(map)) {
            return data;
        }

        List details = MapDataUtil.getList(map, "data");
        // Read and total counts are taken only when the list has entries. With an empty list both
        // keep their defaults even if the map carries them.
        if (!ToolUtil.isEmpty(details)) {
            data.detailInfos = new ArrayList<>();
            data.readCount = MapDataUtil.getInt(map, "read_num");
            data.totalCount = MapDataUtil.getInt(map, "total_num");

            Iterator iterator = details.iterator();
            Map detailMap;
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (!(o instanceof Map)) {
                    continue;
                }

                detailMap = (Map) o;
                String tag = MapDataUtil.getString(detailMap, "tag");
                if (!TextUtils.equals(tag, "pinlun")
                        && !TextUtils.equals(tag, "dianzan")
                        && !TextUtils.equals(tag, "reply")) {
                    // Each unknown tag lowers the total, clamped at zero. For example, a total of
                    // 3 with two unknown entries ends at 1, while a total of 0 stays 0.
                    data.totalCount = Math.max(data.totalCount - 1, 0);
                    continue;
                }

                BaseCircleInfo baseCircleInfo = parseDetail(detailMap);
                // Entries whose post cannot be built are skipped without changing the total.
                if (baseCircleInfo == null) {
                    continue;
                }

                CircleMessageNotifyInfo.DetailInfo detailInfo
                        = new CircleMessageNotifyInfo.DetailInfo();

                detailInfo.circleInfo = baseCircleInfo;

                detailInfo.tipsGuid = MapDataUtil.getString(detailMap, "guid");
                detailInfo.tag = tag;
                // The entry's "player_info" map becomes the role table of the user who acted on
                // the post.
                detailInfo.user = Sender.fromMap(MapDataUtil.getMap(detailMap, "player_info"))
                        .toRoleTable();
                // The int "time" passes through TimeUtil.toMilliseconds before being stored; the
                // comparator sorts on this stored value.
                detailInfo.time = TimeUtil.toMilliseconds(MapDataUtil.getInt(detailMap, "time"));
                detailInfo.commentContent = MapDataUtil.getString(detailMap, "content");
                detailInfo.commentGuid = MapDataUtil.getString(detailMap, "comment_guid");

                data.detailInfos.add(detailInfo);
            }
        }

        ToolUtil.safeSort(data.detailInfos, detailComparator);

        return data;
    }
}
