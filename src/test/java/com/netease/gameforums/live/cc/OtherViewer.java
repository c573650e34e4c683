package com.netease.gameforums.live.cc;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.MessageHeader;
import com.netease.cc.tcpclient.CSimpleTcp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A second viewer on the gateway stand-in, speaking the protocol plainly (no SDK singletons):
 * registers the device, signs in and enters a room; every packet the gateway sends it is kept.
 */
final class OtherViewer implements AutoCloseable {
    private final BlockingQueue<MessageHeader> received = new LinkedBlockingQueue<>();
    private final CSimpleTcp tcp;
    private final String uid;

    OtherViewer(String host, int port, String account, int roomId, int channelId) throws Exception {
        tcp = new CSimpleTcp(new CSimpleTcp.Callback() {
            @Override
            public boolean handleRc4KeyMessage(byte[] data, int length) {
                return false;
            }

            @Override
            public void handleMessage(byte[] data, int length) {
                MessageHeader header = new MessageHeader();
                header.unMarshal(header.unMarshalHeader(data));
                received.add(header);
            }

            @Override
            public void onStatusChange(int statusType, int errorCode, int socketFd) {
            }
        });
        tcp.connect(host, port, 5);
        for (int i = 0; i < 100 && !tcp.isConnected(); i++) {
            Thread.sleep(50);
        }
        StringBuilder key = new StringBuilder();
        for (char c : request(6144, 105, new JSONObject()).optString("key").toCharArray()) {
            key.append((char) (c - 1));
        }
        tcp.setRc4Key(key.toString().getBytes(), key.length());
        uid = request(2, 1, new JSONObject().put("urs", account).put("token", "token-" + account)).optString("uid");
        request(0x200, 1, new JSONObject().put("roomId", roomId).put("cid", channelId));
    }

    /** The uid the gateway signed this viewer in with. */
    String uid() {
        return uid;
    }

    void send(int sid, int cid, JSONObject body) {
        JsonData data = new JsonData();
        data.mJsonData = body;
        byte[] bytes = new MessageHeader((short) sid, (short) cid, 0, data).marshal();
        tcp.send(bytes, bytes.length);
    }

    /** Sends a request and waits for its reply. */
    JSONObject request(int sid, int cid, JSONObject body) throws Exception {
        send(sid, cid, body);
        return next(sid, cid);
    }

    /** The next packet of that sid and cid the gateway sends, waiting up to 30 s. */
    JSONObject next(int sid, int cid) throws Exception {
        for (int i = 0; i < 300; i++) {
            MessageHeader header = received.poll(100, TimeUnit.MILLISECONDS);
            if (header != null && header.mSid == (short) sid && header.mCid == (short) cid) {
                return header.mData.mJsonData;
            }
        }
        throw new AssertionError("no packet " + sid + "/" + cid);
    }

    @Override
    public void close() {
        tcp.disconnect();
    }
}
