/*
 * Turns a send acknowledgement into a SendResultMessage, or returns null when the response has no
 * content or lacks its nested data map. Otherwise it copies the send time, the message id and the
 * echoed cb string.
 */
package app.im.response;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;
import util.MapDataUtil;

import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.SendResultMessage;

import java.util.Map;

public class SendResultParser implements MessageRouter.ResponseDecoder<SendResultMessage> {

    @Override
    public SendResultMessage decode(@NonNull BaseIMResponse response) {
        if (!response.hasContent()) {
            return null;
        }
        Map data = response.data.getMap("data");
        if (data == null) {
            return null;
        }
        SendResultMessage sendResultMessage = new SendResultMessage();
        // Success needs an explicit code of 0, because a missing code falls back to -1 and
        // therefore counts as a failure.
        sendResultMessage.success = MapDataUtil.getIntOr(data, "code", -1) == 0;
        sendResultMessage.sendTime = MapDataUtil.getInt(data, "msg_time");
        sendResultMessage.messageId = MapDataUtil.getInt(data, "msg_id");
        sendResultMessage.customData = MapDataUtil.getString(data, "cb");
        return sendResultMessage;
    }
}
