/*
 * Wraps one received TCP packet as a unit of work with a priority. When run, it unmarshals the
 * buffer into the header and passes sid, cid and data to the connection. compareTo puts higher
 * priority first and then earlier creation, so in a priority queue urgent packets go first while
 * arrival order holds within one priority. Failures are logged and reported, never rethrown.
 */
package com.netease.cc.tcpclient;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.MessageHeader;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.constants.NetConfig;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class MessageDispatchTask implements Comparable, Runnable {
    private TcpConnection client;
    private MessageHeader header;
    private ByteBuffer buffer;
    private int priority;
    private static final AtomicLong sSequence = new AtomicLong();
    /**
     * A shared counter stamps each task with a unique creation order that breaks ties between
     * equal priorities, e.g. sequence 4 sorts before 7.
     */
    private final long sequence = sSequence.getAndIncrement();

    MessageDispatchTask(TcpConnection client, MessageHeader header, ByteBuffer buffer, int priority) {
        this.client = client;
        this.header = header;
        this.buffer = buffer;
        this.priority = priority;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof MessageDispatchTask) {
            MessageDispatchTask other = (MessageDispatchTask) o;
            if (this.priority != other.priority) {
                // A larger priority sorts earlier: priority 5 against 2 returns -1.
                return this.priority > other.priority ? -1 : 1;
            }
            return this.sequence < other.sequence ? -1 : (this.sequence == other.sequence ? 0 : 1);
        }
        // Objects that are not tasks compare as equal.
        return 0;
    }

    @Override
    public void run() {
        try {
            header.unMarshal(buffer);
            client.onPacketReceived(header.mSid, header.mCid, header.mData);
        } catch (Throwable e) {
            Log.error("TAG_TCP_CONNECTION", "tcp_unmarshal_dispatch_error", e, true);
            // The event report reads sid, cid and composite from the header, so it is skipped when
            // there is no header.
            if (header != null) {
                TcpEventLogger.reportErrorEvent(CCGRoomSDKMgr.mContext, "tcp_unmarshal_dispatch_error", header.mSid, header.mCid, header.mComposite, NetConfig.host, NetConfig.port, android.util.Log.getStackTraceString(e));
            }
        }
    }
}
