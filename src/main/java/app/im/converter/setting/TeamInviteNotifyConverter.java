/*
 * Decodes a team-invite notice into a TeamInviteNotifyResponse whose result is true only when
 * "code" equals 200. Any other code, such as 0 or 404, yields false.
 */
package app.im.converter.setting;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.setting.TeamInviteNotifyResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class TeamInviteNotifyConverter implements MessageRouter.ResponseDecoder<TeamInviteNotifyResponse> {
    @Override
    public TeamInviteNotifyResponse decode(@NonNull BaseIMResponse response) {
        TeamInviteNotifyResponse teamInviteNotifyResponse = new TeamInviteNotifyResponse();
        teamInviteNotifyResponse.setResult(response.data.getInt("code") == 200);

        return teamInviteNotifyResponse;
    }
}
