/*
 * Reacts to a friend being removed. For a non-empty "friend_guid", it posts that guid to the
 * clear-unread channel, then posts null on the refresh-friend channel. It always returns null.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class FriendDeletedHandler implements ResponseDecoder {

    @Override
    public Object decode(@NonNull BaseIMResponse param) {
        String friend_guid = param.data.getString("friend_guid");
        if (StringUtil.noEmpty(friend_guid)) {
            LiveDataBus.INSTANCE.getClearUnReadLiveData().post(friend_guid);
            LiveDataBus.INSTANCE.getRefreshFriendLiveData().post(null);
        }
        return null;
    }
}
