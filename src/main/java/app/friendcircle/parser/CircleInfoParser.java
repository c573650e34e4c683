/*
 * Single-instance parser, used by AllTopicTimeLineConverter, that turns one post map into a
 * BaseCircleInfo only the first time its guid shows up for a given message type. Seen guids are
 * kept in ProcessedGuidCache. Creating the instance registers a role-change listener that empties
 * that whole cache, so after a role switch every post counts as new again.
 */
package app.friendcircle.parser;

import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;

import java.util.Map;

enum CircleInfoParser {
    INSTANCE;

    CircleInfoParser() {
        LoginManager.INSTANCE.registerChangeRoleForever(table -> ProcessedGuidCache.clearAll());
    }

    /**
     * Returns null for a repeated guid, a post without a sender, or any exception. Otherwise it
     * returns the converted post.
     */
    public BaseCircleInfo parseIfNew(IMMessageType filterMessageType, @NonNull Map map) {
        try {
            String guid = MapDataUtil.getString(map, "guid");
            if (ProcessedGuidCache.contains(filterMessageType, guid)) {
                return null;
            }
            // The guid is recorded before parsing, so a map that then fails or lacks a sender is
            // still marked seen and will be skipped on later calls.
            ProcessedGuidCache.add(filterMessageType, guid);

            FriendCircleDetailInfo friendCircleDetailInfo = FriendCircleDetailInfo.fromMap(map);

            // The pooled detail object is handed back to ObjectPoolUtil on both the no-sender path
            // and the success path, in each case once its data has been read.
            if (friendCircleDetailInfo.senderUser == null) {
                ObjectPoolUtil.release(friendCircleDetailInfo);
                return null;
            }

            BaseCircleInfo baseCircleInfo = friendCircleDetailInfo.toCircle();
            ObjectPoolUtil.release(friendCircleDetailInfo);
            return baseCircleInfo;
        } catch (Exception e) {
            NELog.e(e);
        }

        return null;
    }
}
