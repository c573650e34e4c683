/*
 * Serialises each outgoing IMessage through a pooled BaseIMRequest and emits the bytes as one
 * binary WebSocket frame in the Netty pipeline.
 */
package app.im.router;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.entity.BaseIMRequest;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;

import java.util.List;

public class WebSocketMessageEncoder extends MessageToMessageEncoder<IMessage> {

    @Override
    protected void encode(ChannelHandlerContext ctx, IMessage msg, List<Object> out) throws Exception {
        ByteBuf buffer = Unpooled.buffer();
        BaseIMRequest request = BaseIMRequest.obtain();
        byte[] res = request.encode(msg);
        NELog.i("MessagePackEncoder", msg, msg.toString());

        // When encoding yields null, no frame is emitted and the unused buffer is released.
        if (res != null) {
            buffer.writeBytes(res);
            out.add(new BinaryWebSocketFrame(buffer));
        } else {
            buffer.release();
        }
        // The request is released on both paths, after its bytes have been copied into the buffer.
        request.release();
    }
}
