/*
 * Decides when repeated TCP timeouts mean the network is really down. Each timeout reported to
 * checkBNetwork counts toward a configurable threshold, default 2. Reaching it switches to testing
 * mode and sends a heartbeat. In testing mode only heartbeat timeouts (sid 6144, cid 5) count: the
 * first sends one more heartbeat, and the second cancels pending timeout checks, resets the state,
 * disconnects and reconnects. All of this runs under the instance lock taken in checkBNetwork.
 */
package com.netease.cc.tcpclient;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;

import app.ui.ToastUtil2;

public class BNetworkTester {

    // 是否开始B网络连续心跳检测状态
    public Boolean isBNetworkTesting = false;

    // B网络检测连续超时次数，连续超时达到配置次数后进入B网络检测状态
    private int continuousTimeoutCount = 0;
    // B网络检测中心跳超时次数，发送心跳后超时，再发送心跳后超时，认为网络异常
    private int heartBeatTimeoutCount = 0;

    /**
     * Bound to the main looper so posted work runs on the UI thread, whichever thread delivers the
     * timeout event.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void handleHeartbeatTimeout(TcpTimeoutEvent tcpTimeoutEvent) {
        // While testing, any timeout other than the heartbeat one is ignored and does not advance
        // continuousTimeoutCount either.
        if (isBNetworkTesting
                && tcpTimeoutEvent.sid == 6144
                && tcpTimeoutEvent.cid == 5) {
            // The pre-increment inside the log call is the only place heartBeatTimeoutCount grows,
            // so it must stay if the logging is changed.
            Log.info("TAG_TCP_CONNECTION", StringUtils.formatString("bNetworkTesting heartBeatTimeoutCount: %d", ++heartBeatTimeoutCount), true);

            // First heartbeat timeout in testing mode: one more heartbeat is sent, giving the link
            // a second chance.
            if (heartBeatTimeoutCount == 1) {
                Log.info("TAG_TCP_CONNECTION", "bNetworkTesting sendHeartbeat2", true);
                TcpConnection.getInstance(CCGRoomSDKMgr.mContext).sendHeartbeat();
                return;
            }

            // Order matters here: timeout checks are cancelled before disconnecting, and reset()
            // runs before connectTcp, so the new connection starts with zeroed counters and
            // testing off.
            if (heartBeatTimeoutCount == 2) {
                // 连续两次心跳超时，断网检测结束，判断为网络确实异常，断开tcp连接，启动tcp重连
                Log.info("TAG_TCP_CONNECTION", "bNetworkTesting disconnect", true);

                // 断网后tcp将会重连，提示用户当前网络不稳定
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_network_reconnect, Toast.LENGTH_SHORT);
                    }
                });
                // 断开TCP连接前，取消所有超时检测任务
                TcpTimeoutManager.cancelAll(CCGRoomSDKMgr.mContext);
                // 重置B网络检测状态变量
                reset();

                // 断开连接
                TcpConnection.getInstance(CCGRoomSDKMgr.mContext).disconnect("【断网检测】超时-断开tcp连接");
                // 重连
                TcpConnectionController.getInstance().connectTcp(CCGRoomSDKMgr.mContext);
                Log.info("TAG_TCP_CONNECTION", "bNetworkTesting reconnect tcp", true);
            }

        }
    }

    /**
     * Zeroes both counters and leaves testing mode; it is also the only place
     * continuousTimeoutCount is cleared.
     */
    public void reset() {
        Log.info("TAG_TCP_CONNECTION", "reset BNetwork testState", false);
        continuousTimeoutCount = 0;
        isBNetworkTesting = false;
        heartBeatTimeoutCount = 0;
        // 移除主线程上待执行的任务
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void checkBNetwork(TcpTimeoutEvent tcpTimeoutEvent) {
        synchronized (this) {
            Log.info("TAG_TCP_CONNECTION", "bNetworkTest isBNetworkTesting: " + isBNetworkTesting, false);
            if (!isBNetworkTesting) {
                // A missing or non-positive setting falls back to 2. With the setting at 3, the
                // third counted timeout starts testing.
                int startTestCount = AppSettings.getSettingIntValue("start_tcp_b_testing_timeout_count", 0);
                if (startTestCount <= 0) {
                    startTestCount = 2;
                }
                continuousTimeoutCount++;

                Log.info("TAG_TCP_CONNECTION", StringUtils.formatString("bNetworkTest startTestCount: %d, continuousTimeoutCount: %d", startTestCount, continuousTimeoutCount), false);

                // 连续超时次数达到配置次数时，才会触发B网络检测
                if (continuousTimeoutCount >= startTestCount) {
                    isBNetworkTesting = true;
                    Log.info("TAG_TCP_CONNECTION", "bNetworkTest sendHeartbeat1", false);
                    TcpConnection.getInstance(CCGRoomSDKMgr.mContext).sendHeartbeat();
                }
                // Returns even when testing has just started, so the timeout that crossed the
                // threshold is not also counted as a heartbeat timeout.
                return;
            }

            handleHeartbeatTimeout(tcpTimeoutEvent);
        }
    }
}
