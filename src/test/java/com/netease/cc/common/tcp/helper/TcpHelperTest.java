package com.netease.cc.common.tcp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.MessageHeader;
import com.netease.cc.tcpclient.CSimpleTcp;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.live.LiveTcpGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * TcpHelper requests over the csimpletcp replacement to the loopback gateway, joined the way
 * TcpConnection and TCPNativeInterface join them. TcpHelper is one per JVM: its handler and
 * timeout are given back to the app's after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpHelperTest {

    private LiveTcpGateway gateway;
    private CSimpleTcp tcp;
    private final CountDownLatch connected = new CountDownLatch(1);
    private final long appsTimeout = TcpHelper.TCP_TIME_OUT_DURATION;
    private Object appsHandler;

    @Before
    public void connect() throws Exception {
        appsHandler = handlerField().get(TcpHelper.getInstance());
        TcpHelper.TCP_TIME_OUT_CHECK_INTERVAL = 100;
        TcpHelper.TCP_TIME_OUT_DURATION = 500;
        gateway = new LiveTcpGateway().start();
        gateway.register(512, 2, request -> new JSONObject().put("result", 0).put("room", request.getInt("roomId")));
        tcp = new CSimpleTcp(new CSimpleTcp.Callback() {
            @Override
            public boolean handleRc4KeyMessage(byte[] data, int length) {
                MessageHeader header = new MessageHeader();
                ByteBuffer body = header.unMarshalHeader(data);
                if (header.mSid != 6144 || header.mCid != 105) {
                    return false;
                }
                header.unMarshal(body);
                StringBuilder key = new StringBuilder();
                for (char c : header.mData.mJsonData.optString("key").toCharArray()) {
                    key.append((char) (c - 1));
                }
                byte[] bytes = key.toString().getBytes();
                tcp.setRc4Key(bytes, bytes.length);
                return true;
            }

            @Override
            public void handleMessage(byte[] data, int length) {
                MessageHeader header = new MessageHeader();
                header.unMarshal(header.unMarshalHeader(data));
                TcpHelper.getInstance().processTcpRecv(header.mSid, header.mCid, header.mData);
            }

            @Override
            public void onStatusChange(int statusType, int errorCode, int socketFd) {
                if (statusType == 0) {
                    connected.countDown();
                }
            }
        });
        TcpHelper.getInstance().setTcpHandler((recSid, recCid, sid, cid, data, needAck, needResponse) -> {
            byte[] bytes = new MessageHeader(recSid, recCid, 0, data).marshal();
            tcp.send(bytes, bytes.length);
        });
        tcp.connect(gateway.getHost(), gateway.getPort(), 3000);
        assertTrue(connected.await(5, TimeUnit.SECONDS));
    }

    @After
    public void disconnect() throws Exception {
        tcp.disconnect();
        gateway.close();
        handlerField().set(TcpHelper.getInstance(), appsHandler);
        TcpHelper.TCP_TIME_OUT_DURATION = appsTimeout;
    }

    private static Field handlerField() throws NoSuchFieldException {
        Field handler = TcpHelper.class.getDeclaredField("mTcpHandler");
        handler.setAccessible(true);
        return handler;
    }

    private JSONObject request(short sid, short cid, JSONObject body) throws Exception {
        final BlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
        JsonData data = new JsonData();
        data.mJsonData = body;
        TcpHelper.getInstance().send("test", sid, cid, data, true, new TcpResponseHandler() {
            @Override
            public void onResponse(String tag, short s, short c, JsonData jsonData) {
                replies.add(jsonData.mJsonData);
            }

            @Override
            public void onTimeout(String tag, short s, short c) {
                replies.add(new JSONObject());
            }
        });
        return replies.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void aRequestGetsTheGatewayReplyOverRc4() throws Exception {
        JSONObject registered = request((short) 6144, (short) 105, new JSONObject().put("sn", "device"));
        assertEquals(0, registered.getInt("result"));

        // from here on both directions are RC4-encoded
        JSONObject reply = request((short) 512, (short) 2, new JSONObject().put("roomId", 42));
        assertEquals(42, reply.getInt("room"));
    }

    @Test
    public void aReplyInBeforeTheSendCallReturnsReachesItsHandler() throws Exception {
        // a gateway quicker than the sending thread: the reply is in while the request is being sent
        TcpHelper.getInstance().setTcpHandler((recSid, recCid, sid, cid, data, needAck, needResponse) -> {
            JsonData reply = new JsonData();
            reply.mJsonData = new JSONObject(Collections.singletonMap("result", 7));
            TcpHelper.getInstance().processTcpRecv(sid, cid, reply);
        });
        assertEquals(7, request((short) 512, (short) 2, new JSONObject()).getInt("result"));
    }

    @Test
    public void aRequestWithoutReplyTimesOut() throws Exception {
        JSONObject reply = request((short) 512, (short) 9, new JSONObject());
        assertEquals(0, reply.length());
    }
}
