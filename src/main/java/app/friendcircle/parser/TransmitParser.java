/*
 * Decodes a transmit push into a TransmitCircleResponse whose payload is the circle item
 * CircleInfoParser builds from the "weibo_info" map under the CIRCLE_TRANSMIT type.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.TransmitCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class TransmitParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        CircleInfoResponse transmitCircleResponse = new TransmitCircleResponse();
        // The parser's result is stored without a null check, unlike in the list parser, so
        // callers must handle an empty payload.
        transmitCircleResponse.response = CircleInfoParser.INSTANCE.parseIfNew(IMMessageType.CIRCLE_TRANSMIT, baseIMResponse.data.getMap("weibo_info"));
        return transmitCircleResponse;
    }
}
