package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.ResponseDecoder;
import com.netease.taltarex.baselib.utils.StringUtil;
import com.netease.taltarex.baselib.utils.ToolUtil;
import com.netease.taltarex.common.event.LiveDataBus;
import com.netease.taltarex.common.model.FriendInfo;
import com.netease.taltarex.common.model.table.account.RoleTable;
import com.netease.taltarex.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class FriendAddedHandler implements ResponseDecoder {

    @Override
    public Object decode(@NonNull BaseIMResponse param) {
        String player = param.data.getString("player");
        // The notice is posted only when both player and info are present; the player string is
        // checked but not used further.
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
