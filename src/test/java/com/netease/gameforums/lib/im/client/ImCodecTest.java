package com.netease.gameforums.lib.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.lib.im.entity.request.LoginMessage;
import com.netease.gameforums.lib.im.entity.response.LoginResponseMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;
import app.im.router.WebSocketMessageDecoder;
import app.im.router.WebSocketMessageEncoder;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import util.MapDataUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImCodecTest {

    @Test
    public void outgoingMessagesGoOutAsMsgpackCallsWithTheirArgsInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppFileHelper.init();
        DBManager.INSTANCE.init(app);
        LoginMessage login = new LoginMessage();
        login.chatServer = "chat.local";

        EmbeddedChannel channel = new EmbeddedChannel(new WebSocketMessageEncoder());
        channel.writeOutbound(login);
        ByteBuf content = ((BinaryWebSocketFrame) channel.readOutbound()).content();
        byte[] bytes = new byte[content.readableBytes()];
        content.readBytes(bytes);
        Map call = MsgPackUtil.toMap(bytes);

        assertEquals("connect_server", call.get("func"));
        List args = (List) call.get("args");
        assertEquals(5, args.size());
        assertEquals("login_msn", args.get(0));
        assertEquals("chat.local", args.get(3));
        assertFalse(call.containsKey("argsPair"));
    }

    @Test
    public void serverFramesAreDecodedByTheDecoderRegisteredForTheirName() {
        EmbeddedChannel channel = new EmbeddedChannel(new WebSocketMessageDecoder());
        Map<String, Object> data = new HashMap<>();
        data.put("code", 0);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("subid", 3);
        parameters.put("chat_type", "default");
        parameters.put("data", data);

        channel.writeInbound(serverFrame("LoginChatServiceCB", parameters));
        LoginResponseMessage login = channel.readInbound();
        assertEquals(3, login.serverid);
        assertEquals(LoginResponseMessage.LOGIN_SUCCESS, login.status);

        channel.writeInbound(serverFrame("NoSuchServiceCB", parameters));
        assertNull(channel.readInbound());

        // an empty map parses into no response: the frame is dropped and released once
        BinaryWebSocketFrame empty = new BinaryWebSocketFrame(Unpooled.wrappedBuffer(MsgPackUtil.toBytes(new HashMap<>())));
        channel.writeInbound(empty);
        assertNull(channel.readInbound());
        assertEquals(0, empty.refCnt());
    }

    private static BinaryWebSocketFrame serverFrame(String name, Map<String, Object> parameters) {
        Map<String, Object> kwargs = new HashMap<>();
        kwargs.put("index", MapDataUtil.hashOf(name));
        kwargs.put("entityid", "server");
        kwargs.put("md5", "");
        kwargs.put("parameters", MsgPackUtil.toBytes(parameters));
        Map<String, Object> call = new HashMap<>();
        call.put("func", "CallClient");
        call.put("args", Arrays.asList());
        call.put("kwargs", kwargs);
        return new BinaryWebSocketFrame(Unpooled.wrappedBuffer(MsgPackUtil.toBytes(call)));
    }
}
