/*
 * Decodes a nearby-players reply into a NearFriendsResponse. The "data" value is a list of lists,
 * and each byte-array item is MessagePack-decoded into a map. That map goes through FriendInfo to
 * a RoleTable, which is collected unless it belongs to the current role. The result list is set
 * even when it is empty.
 */
package im.friend.handle;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.im.response.friend.NearFriendsResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearFriendsHandler implements ResponseDecoder<NearFriendsResponse> {

    @Override
    public NearFriendsResponse decode(@NonNull BaseIMResponse imResponse) {
        final NearFriendsResponse response = new NearFriendsResponse();

        final List<RoleTable> result = new ArrayList<>();

        final List data = imResponse.data.getList("data");
        if (!ToolUtil.isEmpty(data)) {
            for (Object item : data) {
                // Outer items that are not lists, and inner items that are not byte arrays, are
                // skipped without failing the whole decode.
                if (!(item instanceof List)) {
                    continue;
                }
                List list = (List) item;
                for (Object str : list) {
                    if (!(str instanceof byte[])) {
                        continue;
                    }
                    // Each byte array holds one packed record, which MsgPackUtil.toMap unpacks
                    // into the key-value map that FriendInfo.fromMap reads.
                    Map<String, Object> map = MsgPackUtil.toMap((byte[]) str);
                    final FriendInfo friendInfo = FriendInfo.fromMap(map);
                    RoleTable roleTable = friendInfo.toRoleTable();
                    // skip the current role itself
                    if (roleTable != null && !TextUtils.equals(roleTable.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
                        // A null roleTable is dropped. Because TextUtils.equals counts two nulls
                        // as equal, a role with a null guid is also left out while the current
                        // role guid is null.
                        result.add(roleTable);
                    }
                }
            }
        }
        response.setResult(result);
        return response;
    }
}
