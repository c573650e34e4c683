/*
 * Tracks outstanding TCP requests and broadcast listeners and routes incoming packets to their
 * handlers. Each send records a TcpInfo under a key built from the reply's sid and cid, then hands
 * the request to the TcpHandler installed with setTcpHandler. processTcpRecv looks up that key,
 * delivers the data through TcpResponseInvoker and drops one-shot entries. A Timer started by the
 * private constructor sweeps the map every two seconds, and every change to the map happens under
 * its lock.
 */
package com.netease.cc.common.tcp.helper;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TcpHelper {

    /**
     * One tracked request or listener; sid and cid are the reply's ids that form its map key, and
     * startTime is the send time in milliseconds read by isTimeout.
     */
    protected class TcpInfo {
        String tag;
        short sid;
        short cid;
        boolean isRunBackground;
        TcpResponseHandler responseHandler;
        long startTime;
        boolean isBroadcast;
    }

    public static String LOG_TAG = "TcpEvent";

    private static final boolean DEBUG = false;
    private static volatile TcpHelper sInstance = null;

    // 2s check timeout
    public static long TCP_TIME_OUT_CHECK_INTERVAL = 2000;
    // 20s time out
    public static long TCP_TIME_OUT_DURATION = 20000;

    /**
     * The synchronized wrapper locks on the map itself, so the synchronized (mTcpInfoMap) blocks
     * and its own methods share one lock.
     */
    protected final Map<String, List<TcpInfo>> mTcpInfoMap = Collections.synchronizedMap(new HashMap<String, List<TcpInfo>>());
    private TcpResponseInvoker mResponseInvoker = new TcpResponseInvoker();
    private TcpHandler mTcpHandler = null;

    private Timer mTimeoutTimer = null;

    @SuppressLint("Assert")
    private TcpHelper() {
        mTimeoutTimer = new Timer();
        // Sweeps run on the Timer's own thread, one interval after construction and then
        // repeatedly, so with the defaults a request is reported between 20 and 22 seconds after
        // it was sent.
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkAllTimeout();
            }
        }, TCP_TIME_OUT_CHECK_INTERVAL, TCP_TIME_OUT_CHECK_INTERVAL);
    }

    /**
     * Runs the handler on the thread chosen by isRunBackground; a null handler is skipped and an
     * exception it throws is logged rather than propagated to the invoker's thread.
     */
    private void callResponseHandler(final TcpInfo info, final boolean isTimeout, final JsonData responseData) {
        mResponseInvoker.post(info.isRunBackground, new Runnable() {
            @Override
            public void run() {
                try {
                    if (info.responseHandler != null) {
                        if (isTimeout) {
                            info.responseHandler.onTimeout(info.tag, info.sid, info.cid);
                        } else {
                            info.responseHandler.onResponse(info.tag, info.sid, info.cid, responseData);
                        }
                    }
                } catch (Exception e) {
                    Log.error(LOG_TAG, e.toString(), true);
                }
            }
        });
    }

    private void checkAllTimeout() {
        synchronized (mTcpInfoMap) {
            // Expired entries are collected first and removed afterwards, because removing from a
            // list while iterating it would throw ConcurrentModificationException.
            List<TcpInfo> timeoutList = new ArrayList<>();
            for (List<TcpInfo> tcpList : mTcpInfoMap.values()) {
                for (TcpInfo info : tcpList) {
                    if (isTimeout(info)) {
                        timeoutList.add(info);
                    }
                }
            }
            for (TcpInfo info : timeoutList) {
                info.startTime = 0;
                callResponseHandler(info, true, null);
                unregister(info);
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static TcpHelper getInstance() {
        if( sInstance == null) {
            synchronized (TcpHandler.class) {
                if (sInstance == null) {
                    sInstance =  new TcpHelper();
                }
            }
        }
        return sInstance;
    }

    private String getKey(short sid, short cid) {
        // For example sid 3 and cid 5 give the key "tcp_3_5".
        return "tcp_" + sid + "_" + cid;
    }

    /**
     * recSid and recCid go only to the TcpHandler, while sid and cid name the reply the entry is
     * registered under. With isNeedResponse false, as in recvBroadcast, only the registration
     * happens.
     */
    private void innerSend(String tag, short recSid, short recCid, short sid, short cid, JsonData requestJsonData,
            boolean isRunBackground, boolean isBroadcast, TcpResponseHandler responseHandler, boolean isNeedResponse) {
        TcpInfo info = new TcpInfo();
        info.tag = tag;
        info.sid = sid;
        info.cid = cid;
        info.isRunBackground = isRunBackground;
        info.responseHandler = responseHandler;
        info.startTime = System.currentTimeMillis();
        info.isBroadcast = isBroadcast;

        // Without a handler nothing is tracked, so the request can never time out or be cancelled.
        // It is tracked before the request goes out: a quick reply finds it.
        if (responseHandler != null) {
            register(info);
        }

        if (mTcpHandler != null && isNeedResponse) {
            // needAck is the opposite of isBroadcast; without an installed TcpHandler nothing is
            // sent, but a registered entry still times out later.
            mTcpHandler.send(recSid, recCid, sid, cid, requestJsonData, !isBroadcast, true);
        }
    }

    private boolean isTimeout(TcpInfo info) {
        // Broadcast listeners never expire; otherwise, with startTime 1000 and the clock at 21000,
        // the 20000 ms gap reaches TCP_TIME_OUT_DURATION and the entry counts as timed out.
        if (info.isBroadcast) return false;
        return (System.currentTimeMillis() - info.startTime) >= TCP_TIME_OUT_DURATION;
    }


    /**
     * Drops every entry waiting on this sid and cid, whatever its tag, without calling any
     * handler.
     */
    public void cancel(short sid, short cid) {
        synchronized (mTcpInfoMap) {
            String key = getKey(sid, cid);
            if (mTcpInfoMap.containsKey(key)) {
                mTcpInfoMap.remove(key);
            }
        }
    }

    /**
     * tag must not be null. removeList is cleared after each list so matches from one list are not
     * looked up in the next, and emptied lists stay in the map.
     */
    public void cancel(String tag) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> removeList = new ArrayList<>();
            for (List<TcpInfo> tcpList : mTcpInfoMap.values()) {
                for (TcpInfo info : tcpList) {
                    if (tag.equals(info.tag)) {
                        removeList.add(info);
                    }
                }
                tcpList.removeAll(removeList);
                removeList.clear();
            }
        }
    }

    public void cancelAll() {
        synchronized (mTcpInfoMap) {
            mTcpInfoMap.clear();
        }
    }

    /**
     * Removes only the first entry under this key whose tag matches, then returns.
     */
    public void cancelSingleTag(short sid, short cid, @NonNull final String tag) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> tcpInfoList = getTcpInfoList(sid, cid);
            if (tcpInfoList != null && !tcpInfoList.isEmpty()) {
                Iterator<TcpInfo> it = tcpInfoList.iterator();
                while (it.hasNext()) {
                    TcpInfo current = it.next();
                    if (tag.equals(current.tag)) {
                        it.remove();
                        return;
                    }
                }
            }
        }
    }

    protected List<TcpInfo> getTcpInfoList(short sid, short cid) {
        String key = getKey(sid, cid);
        if (mTcpInfoMap.containsKey(key)) {
            return mTcpInfoMap.get(key);
        }
        return null;
    }

    /**
     * EventBus subscribers get an ActEvent before any registered handler is called. Broadcast
     * entries stay for the next packet, and the result is true only if at least one entry existed
     * under the key.
     */
    public boolean processTcpRecv(short sid, short cid, JsonData jsonData) {
        boolean isHandled = false;
        ActEvent event = new ActEvent(sid, cid, jsonData);
        if (EventBus.getDefault().hasSubscriberForEvent(ActEvent.class)) {
            EventBus.getDefault().post(event);
        }

        synchronized (mTcpInfoMap) {
            List<TcpInfo> tcpInfoList = getTcpInfoList(sid, cid);
            if (tcpInfoList != null) {
                List<TcpInfo> delInfos = new ArrayList<TcpInfo>();
                for (TcpInfo info : tcpInfoList) {
                    callResponseHandler(info, false, jsonData);
                    if (!info.isBroadcast) {
                        delInfos.add(info);
                    }
                    isHandled = true;
                }
                tcpInfoList.removeAll(delInfos);
            }
        }
        return isHandled;
    }

    // 接收广播信息
    public void recvBroadcast(String tag, short sid, short cid, boolean isRunBackground, TcpResponseHandler responseHandler) {
        innerSend(tag, (short)0, (short)0, sid, cid, null, isRunBackground, true, responseHandler, false);
    }

    /**
     * An entry whose handler object is already registered under the same key is ignored, so a
     * handler resent the same request is still called once per reply.
     */
    protected void register(TcpInfo info) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> tcpInfoList = getTcpInfoList(info.sid, info.cid);
            if (tcpInfoList == null) {
                String key = getKey(info.sid, info.cid);
                tcpInfoList = Collections.synchronizedList(new ArrayList<TcpInfo>());
                mTcpInfoMap.put(key, tcpInfoList);
            }

            for (TcpInfo tcpInfo : tcpInfoList) {
                if (tcpInfo.responseHandler == info.responseHandler) {
                    return;
                }
            }
            tcpInfoList.add(info);
        }
    }

    /**
     * Only this overload calls onStart, before the request is registered and sent.
     */
    public void send(String tag, short sid, short cid, JsonData requestJsonData,
            boolean isRunBackground, TcpResponseHandler responseHandler) {
        if (responseHandler != null) {
            responseHandler.onStart(tag);
        }
        innerSend(tag, sid, cid, sid, cid, requestJsonData, isRunBackground, false, responseHandler, true);
    }

    public void send(String tag, short recSid, short recCid, short sid, short cid, JsonData requestJsonData, boolean isRunBackground, TcpResponseHandler responseHandler) {
        innerSend(tag, recSid, recCid, sid, cid, requestJsonData, isRunBackground, false, responseHandler, true);
    }

    public void setTcpHandler(TcpHandler tcpHandler) {
        this.mTcpHandler = tcpHandler;
    }


    public interface TcpHandler {
        void send(short recSid, short recCid, short sid, short cid, JsonData requestJsonData,
                  boolean needAck, boolean needResponse);
    }

    protected void unregister(TcpInfo info) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> tcpInfoList = getTcpInfoList(info.sid, info.cid);
            if (tcpInfoList != null && tcpInfoList.contains(info)) {
                tcpInfoList.remove(info);
            }
        }
    }
}
