/*
 * Converts the "info" map of a reply into a RoleTable through FriendInfo and adds it to
 * RoleManager's friends. It returns null, so no response object reaches the caller.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class AddFriendToRoleHandler implements ResponseDecoder {

    @Override
    public Object decode(@NonNull BaseIMResponse param) {
        final Map map = param.data.getMap("info");
        final FriendInfo friendInfo = FriendInfo.fromMap(map);
        RoleTable table = friendInfo.toRoleTable();
        // Only a role with a non-empty guid is added, so a reply without one leaves the friend
        // list unchanged.
        if (StringUtil.noEmpty(table.guid)) {
            RoleManager.INSTANCE.addFriend(table);
        }
        return null;
    }
}
