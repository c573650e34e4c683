/*
 * Common base for friend-circle posts, used as adapter items, as serializable data and as IM
 * messages of the circle group. Subclasses supply getItemType, which picks the list row for a
 * post, while the shared fields hold author role, text, counters, reposts and topics. The IMessage
 * request hooks are empty or return null, so a circle post adds nothing to a request. The nested
 * TransmitInfo describes one repost and converts to and from a plain map or an existing post.
 */
package com.netease.gameforums.common.model.friendcircle;

import util.MapDataUtil;

import android.util.Pair;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCircleInfo implements AdapterItem, Serializable, IMessage {
    /**
     * Placeholder item types; the singletons CircleLoadingInfo and CircleEmptyInfo return the
     * first two.
     */
    public static final int TYPE_LOADING = 97;
    public static final int TYPE_EMPTY = 98;
    public static final int TYPE_WRAPPER = 99;

    /**
     * Content item types returned by subclasses: CirclePhotoInfo gives 1, CircleEquipInfo 4 and
     * CircleTalentInfo 5.
     */
    public static final int TYPE_TEXT_PHOTO = 1;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_EQUIP = 4;
    public static final int TYPE_TALENT = 5;
    public static final int TYPE_WEB = 18;

    public RoleTable role;
    public long time;
    public String content;
    /**
     * Display text returned by getContent, kept apart from the raw content that
     * TransmitInfo.fromCircle copies.
     */
    public String showContent;
    public String circleGuid;
    public int shareCount;
    public int commentCount;
    public int startCount;
    public String originalDetailInfo;
    public List<TransmitInfo> transmitInfos;
    public List<String> topics;

    @CallSuper
    public String getContent() {
        return showContent;
    }

    @Override
    public String getGroup() {
        return IMMessageType.CIRCLE.toString();
    }

    /**
     * Circle posts report no IM message type; callers must handle null.
     */
    @Override
    public IMMessageType getMessageType() {
        return null;
    }

    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {
        //do nothing
    }

    @Override
    public void onExtRequestParamsAppend(@NonNull HashMap<String, String> hashMap) {
        //do nothing
    }

    @Override
    public String onGetRequestMethod() {
        return null;
    }

    /**
     * One repost entry; the map keys used by toMap and fromMap match, so guid, name, content, time
     * and circle guid survive a round trip.
     */
    public static class TransmitInfo implements Serializable {
        public String originalCircleUserGuid;
        public String originalCircleUserNick;
        public String content;
        public long time;
        public String circleGuid;

        /**
         * 是否是官方帐号转发
         */
        public boolean isOfficial;

        /**
         * 是否是灵缘帐号
         */
        public boolean isSpirit;

        public Map toMap() {
            Map map = new HashMap();
            map.put("guid", originalCircleUserGuid);
            map.put("name", originalCircleUserNick);
            map.put("content", content);
            map.put("weibo_time", time);
            map.put("weibo_guid", circleGuid);
            map.put("is_guanfang", false);
            map.put("is_spirit", false);
            return map;
        }

        /**
         * An empty map yields a default entry with null strings, time 0 and both flags false.
         */
        public static TransmitInfo fromMap(Map map) {
            TransmitInfo info = new TransmitInfo();

            if (ToolUtil.isEmpty(map)) {
                return info;
            }

            info.originalCircleUserGuid = MapDataUtil.getString(map, "guid");
            info.originalCircleUserNick = MapDataUtil.getString(map, "name");
            info.content = MapDataUtil.getString(map, "content");
            info.time = MapDataUtil.getLong(map, "weibo_time");
            info.circleGuid = MapDataUtil.getString(map, "weibo_guid");

            info.isOfficial = MapDataUtil.getBoolean(map, "is_guanfang");
            info.isSpirit = MapDataUtil.getBoolean(map, "is_spirit");
            return info;
        }

        /**
         * A post with a null role gives empty strings for guid and nickname; the raw content, not
         * showContent, is copied.
         */
        public static TransmitInfo fromCircle(BaseCircleInfo circleInfo) {
            TransmitInfo transmitInfo = new TransmitInfo();

            transmitInfo.originalCircleUserGuid = circleInfo.role == null ? "" : circleInfo.role.guid;
            transmitInfo.originalCircleUserNick = circleInfo.role == null ? "" : circleInfo.role.nickName;
            transmitInfo.content = circleInfo.content;
            transmitInfo.time = circleInfo.time;
            transmitInfo.circleGuid = circleInfo.circleGuid;

            transmitInfo.isOfficial = false;

            transmitInfo.isSpirit = false;
            return transmitInfo;
        }
    }
}
