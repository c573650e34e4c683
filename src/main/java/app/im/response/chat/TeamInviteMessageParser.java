/*
 * Builds a TeamInviteMessage from one chat entry. Shared fields are filled through
 * ChatMessageFiller first. The inviter's rank, frame, level, avatar and name, plus an invite url
 * and match id, are then read from the "msg_data" map. When that map is empty, the message keeps
 * only the shared fields.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

import java.util.Map;

import util.MapDataUtil;

public class TeamInviteMessageParser implements ChatMessageParser.ChatTypeDecoder {

    @Override
    public void fillFields(@NonNull BaseMessage param, @NonNull ChatResponse chatResponse) {
        ChatMessageFiller.fillFields(this, param, chatResponse);
    }

    @Override
    public BaseMessage decode(@NonNull ChatResponse param) {
        final TeamInviteMessage message = new TeamInviteMessage();
        fillFields(message, param);

        // fromRole is created when the filler left it null, because the msg_data block below
        // writes straight into its fields.
        if (message.fromRole == null) {
            message.fromRole = new RoleTable();
        }
        Map map = (Map) param.getMsg().get("msg_data");
        // Only a non-empty msg_data is read, and its role values overwrite whatever the filler put
        // on fromRole.
        if (!ToolUtil.isEmpty(map)) {
            message.fromRole.rankLevel = MapDataUtil.getInt(map, "rank_level");
            message.fromRole.frame = MapDataUtil.getInt(map, "frame");
            message.fromRole.level = MapDataUtil.getInt(map, "role_level");
            message.fromRole.avatar = MapDataUtil.getString(map, "icon");
            message.fromRole.nickName = MapDataUtil.getString(map, "name");
            message.url = MapDataUtil.getString(map, "url");
            message.matchId = MapDataUtil.getInt(map, "match_id");
        }

        return message;
    }
}
