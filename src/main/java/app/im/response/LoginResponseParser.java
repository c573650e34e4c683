/*
 * Decodes a login reply into a LoginResponseMessage. It returns null when the response has no
 * content, copies the top-level subid and chat_type, and reads code and reason only when the
 * nested data map exists.
 */
package app.im.response;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;
import util.MapDataUtil;

import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.request.LoginMessage;
import com.netease.gameforums.lib.im.entity.response.LoginResponseMessage;

import java.util.Map;

public class LoginResponseParser implements MessageRouter.ResponseDecoder<LoginMessage> {

    @Override
    public LoginMessage decode(@NonNull BaseIMResponse response) {
        if (!response.hasContent()) {
            return null;
        }
        LoginResponseMessage loginResponseMessage = new LoginResponseMessage();
        loginResponseMessage.serverid = response.data.getInt("subid");
        loginResponseMessage.chatType = response.data.getString("chat_type");
        Map map = response.data.getMap("data");
        if (map != null) {
            // A missing code defaults to 1. When the data map is absent, status and reason keep
            // the object's defaults.
            loginResponseMessage.status = MapDataUtil.getIntOr(map, "code", 1);
            loginResponseMessage.reason = MapDataUtil.getString(map, "reason");
        }
        return loginResponseMessage;
    }
}
