/*
 * Decodes the list of pending friend applications. Each value of the "result" map becomes a
 * FriendInfo and then a RoleTable, and the tables are added to the response in the map's iteration
 * order. The map's keys are not used.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friend.FriendApplyListResponse;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Map;

public class FriendApplyListHandler implements ResponseDecoder<FriendApplyListResponse> {

    @Override
    public FriendApplyListResponse decode(@NonNull BaseIMResponse imResponse) {
        final FriendApplyListResponse response = new FriendApplyListResponse();

        final Map result = imResponse.data.getMap("result");

        // roleTables is assigned before the emptiness check, so an empty result yields an empty
        // list rather than a null field.
        response.roleTables = new ArrayList<>();
        if (!ToolUtil.isEmpty(result)) {
            for (Object obj : result.values()) {
                final FriendInfo friendInfo = FriendInfo.fromMap((Map) obj);
                RoleTable table = friendInfo.toRoleTable();
                response.roleTables.add(table);
            }
        }
        return response;
    }
}
