package com.netease.cc.tcpclient;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.MessageHeader;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.constants.NetConfig;

import java.nio.ByteBuffer;

/**
 * Decodes and delivers one received packet on the dispatch executor, so body parsing and the
 * callback run off the receiving thread.
 */
public class MessageDispatchTask implements Comparable, Runnable {
    private TcpConnection client;
    private MessageHeader header;
    private ByteBuffer buffer;
    private int priority;

    MessageDispatchTask(TcpConnection client, MessageHeader header, ByteBuffer buffer, int priority) {
        this.client = client;
        this.header = header;
        this.buffer = buffer;
        this.priority = priority;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof MessageDispatchTask) {
            // A higher priority sorts first, so the PriorityBlockingQueue hands it out earlier.
            // Equal priorities never compare as 0.
            return this.priority > ((MessageDispatchTask) o).priority ? -1 : 1;
        }
        return 0;
    }

    @Override
    public void run() {
        try {
            // Only the header was parsed before queuing; the body is unmarshalled here, on the
            // executor thread.
            header.unMarshal(buffer);
            client.onPacketReceived(header.mSid, header.mCid, header.mData);
        } catch (Throwable e) {
            Log.error("TAG_TCP_CONNECTION", "tcp_unmarshal_dispatch_error", e, true);
            // If header is null, the line above already threw; this check keeps the report from
            // throwing a second time inside the catch.
            if (header != null) {
                TcpEventLogger.reportErrorEvent(CCGRoomSDKMgr.mContext, "tcp_unmarshal_dispatch_error", header.mSid, header.mCid, header.mComposite, NetConfig.host, NetConfig.port, android.util.Log.getStackTraceString(e));
            }
        }
    }
}
