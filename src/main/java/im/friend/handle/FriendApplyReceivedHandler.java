/*
 * Handles an incoming friend application. When the reply names a non-empty "player" and carries a
 * non-empty "info" map, the applicant is converted through FriendInfo into a RoleTable. That table
 * is posted on the LiveDataBus receive-friend-add channel for observers. The method returns null
 * in every case.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class FriendApplyReceivedHandler implements ResponseDecoder {

    @Override
    public Object decode(@NonNull BaseIMResponse param) {
        String player = param.data.getString("player");
        if (StringUtil.noEmpty(player)) {
            Map map = param.data.getMap("info");
            if (!ToolUtil.isEmpty(map)) {
                final FriendInfo friendInfo = FriendInfo.fromMap(map);
                RoleTable roleTable = friendInfo.toRoleTable();
                LiveDataBus.INSTANCE.getReceiveFriendAddLiveData().post(roleTable);
            }
        }
        return null;
    }
}
