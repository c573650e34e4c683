/*
 * Connects a TcpConnection to a TCP library object, which receives this instance as its callback.
 * Outgoing calls (connect, send, setRc4Key, disconnect, isConnected) go straight to the library.
 * Incoming frames arrive in one of two places. handleMessage reads the header and queues a
 * MessageDispatchTask on a single-thread executor that is created when first needed.
 * handleRc4KeyMessage pulls a key out of one specific header and installs it. Status changes go
 * straight to the client given to setTCPClient.
 */
package com.netease.cc.tcpclient;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.MessageHeader;
import com.netease.cc.utils.NamedThreadFactory;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TCPNativeInterface implements CSimpleTcp.Callback {
    public String ip;
    public int port;
    private TcpConnection client;
    private ThreadPoolExecutor singleThreadExecutor;
    // the csimpletcp library (on the JVM its Java replacement, in stubs/)
    private final CSimpleTcp library = new CSimpleTcp(this);

    /**
     * Shifts every character down by one code unit before use, so "bcd" becomes "abc". The result
     * is encoded with the platform default charset, and its full byte length is handed to
     * setRc4Key.
     */
    private void handleRc4Key(String Key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Key.length(); ++i) {
            builder.append((char) (Key.charAt(i) - 1));
        }

        byte[] key = builder.toString().getBytes();
        this.setRc4Key(key, key.length);
    }

    public void handleMessage(byte[] sd, int sdb) {
        // The executor is created on first use and created again if it has been shut down. It has
        // one thread and a priority queue, so waiting tasks are taken in the queue's priority
        // order, not in arrival order.
        boolean initSuccess = singleThreadExecutor != null && !singleThreadExecutor.isShutdown();
        if (!initSuccess) {
            singleThreadExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new PriorityBlockingQueue<>(), new NamedThreadFactory(TCPNativeInterface.class.getSimpleName()),
                    new ThreadPoolExecutor.AbortPolicy());
        }

        MessageHeader header = new MessageHeader();

        try {
            ByteBuffer sdBuffer = header.unMarshalHeader(sd);
            TcpTimeoutDispatcher.removeTimeout(header.mSid, header.mCid, CCGRoomSDKMgr.mContext);
            singleThreadExecutor.execute(new MessageDispatchTask(client, header, sdBuffer, 0));
        } catch (Throwable e) {
            // If unmarshalling throws, the report carries whatever sid, cid and composite the
            // header held at that point.
            Log.error("TAG_TCP_CONNECTION", "tcp_handle_msg_error", e, true);
            TcpEventLogger.reportErrorEvent(CCGRoomSDKMgr.mContext, "tcp_handle_msg_error", header.mSid, header.mCid, header.mComposite, TcpConnectionController.getInstance().tcpHost, TcpConnectionController.getInstance().tcpPort, android.util.Log.getStackTraceString(e));
        }
    }

    public boolean handleRc4KeyMessage(byte[] sd, int sdb) {
        Log.info("TAG_TCP_CONNECTION", "handleRc4KeyMessage", true);
        MessageHeader header = new MessageHeader();

        try {
            ByteBuffer sdBuffer = header.unMarshalHeader(sd);
            // Only a header with mSid 6144 and mCid 105 is treated as a key message. Any other
            // header returns false without its body being parsed.
            if (header.mSid == 6144 && header.mCid == 105) {
                header.unMarshal(sdBuffer);
                String rc4KeyString = header.mData.mJsonData.optString("key");
                this.handleRc4Key(rc4KeyString);
                Log.info("TAG_TCP_CONNECTION", "handleRc4KeyMessage suc", true);
                return true;
            }
        } catch (Throwable e) {
            Log.error("TAG_TCP_CONNECTION", "handleRc4KeyMessage error ", e, true);
        }
        return false;
    }

    public void onStatusChange(int statusType, int errorCode, int socketFd) {
        // client is dereferenced directly, so setTCPClient must run before the library reports any
        // status.
        client.onConnectStateChanged(statusType, errorCode, socketFd);
    }

    public void setTCPClient(TcpConnection client) {
        this.client = client;
    }

    public int connect(String ip, int port, int socketTimeout) {
        return library.connect(ip, port, socketTimeout);
    }

    public boolean isConnected() {
        return library.isConnected();
    }

    public void send(byte[] data, int dataLength) throws IOException {
        library.send(data, dataLength);
    }

    public void setRc4Key(byte[] key, int keyLength) {
        library.setRc4Key(key, keyLength);
    }

    public void disconnect() {
        library.disconnect();
    }
}
