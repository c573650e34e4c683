/*
 * Netty inbound stage that copies each WebSocket frame's bytes and unpacks them as MessagePack
 * into a map. It then builds a BaseIMResponse from the map and routes it through MessageParser to
 * get an IMessage. Only messages that parse successfully reach the next handler. A frame that
 * fails at either step is logged and dropped without producing output.
 */
package app.im.router;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

import java.util.List;
import java.util.Map;

/**
 * @description: IM消息解析
 */
public class WebSocketMessageDecoder extends MessageToMessageDecoder<WebSocketFrame> {

    @Override
    protected void decode(ChannelHandlerContext ctx, WebSocketFrame frame, List<Object> out) throws Exception {
        ByteBuf result =  frame.content();

        // Copies exactly the readable bytes into a new array, so parsing works on data that does
        // not depend on the frame's buffer.
        byte[] target = new byte[result.readableBytes()];
        result.readBytes(target);

        Map<String, Object> map = MsgPackUtil.toMap(target);

        BaseIMResponse baseIMResponse = BaseIMResponse.fromMap(map);
        // The frame, and with it the content buffer, is released by MessageToMessageDecoder after
        // decode returns, on every path.
        if(baseIMResponse == null) {
            NELog.e("MessagePackDecoder", "BaseIMResponse解析为空");
            return;
        }

        IMessage message = MessageParser.parseMessage(baseIMResponse);
        if(message != null) {
            out.add(message);
        } else {
            NELog.e("MessagePackDecoder", "IMessage解析为空");
        }
    }
}
