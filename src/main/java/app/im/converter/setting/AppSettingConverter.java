/*
 * Decodes the app settings reply. From the "data" map it reads whether team invites are disabled
 * and the chat limit level into an AppSettingInfo, which becomes the result of an
 * AppSettingResponse.
 */
package app.im.converter.setting;

import app.im.router.MessageRouter;
import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.setting.AppSettingResponse;
import com.netease.gameforums.common.model.AppSettingInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class AppSettingConverter implements MessageRouter.ResponseDecoder<AppSettingResponse> {
    @Override
    public AppSettingResponse decode(@NonNull BaseIMResponse response) {
        AppSettingResponse appSettingResponse = new AppSettingResponse();

        Map map = response.data.getMap("data");
        AppSettingInfo rsp = new AppSettingInfo();
        if(!ToolUtil.isEmpty(map)) {
            // Only the value 1 counts as disabled; 0, 2 or a missing key all leave invites
            // enabled.
            rsp.disableTeamInvite = MapDataUtil.getInt(map, "group_invite") == 1;
            rsp.chatLimitState = MapDataUtil.getInt(map, "chat_limit_lv");
        } else {
            // With a missing or empty map, invites stay enabled and chatLimitState keeps its
            // default value.
            rsp.disableTeamInvite = false;
        }

        appSettingResponse.setResult(rsp);
        return appSettingResponse;
    }
}
