/*
 * Decodes the reply to publishing a post. ret is read with 0 as the fallback, and the weibo_info
 * map is parsed under IMMessageType.PUBLISH_CIRCLE.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.PublishCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class PublishParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        PublishCircleResponse response = new PublishCircleResponse();
        response.ret = baseIMResponse.data.getInt("ret", 0);
        Map<?, ?> infoMap = baseIMResponse.data.getMap("weibo_info");
        // Stored without a null check, so response.response is null whenever parseIfNew returns
        // null for this map.
        response.response = CircleInfoParser.INSTANCE.parseIfNew(IMMessageType.PUBLISH_CIRCLE, infoMap);
        return response;
    }
}
