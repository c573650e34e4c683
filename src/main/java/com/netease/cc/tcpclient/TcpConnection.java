/*
 * Owns one TCP session through TCPNativeInterface. connect arms a connect timer, a successful
 * state change sends a device-registration packet, and a reply with result 0 marks the session
 * registered and starts a 40-second heartbeat. Every outgoing packet, whether from this class or
 * from TcpHelper, goes through sendPacket, which runs sends one at a time on a single executor
 * thread and can arm a reply timer in TcpTimeoutManager before sending. Replies arrive in
 * onPacketReceived, state changes in onConnectStateChanged, and timeouts in the EventBus
 * subscriber onEvent, which either reconnects or passes the event to BNetworkTester.
 */
package com.netease.cc.tcpclient;

import android.annotation.SuppressLint;
import android.content.Context;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.MessageHeader;
import com.netease.cc.common.tcp.TCPConstants;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.SDKInitHelper;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.InstallType;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import app.util.thread.ThreadPoolUtil;
import app.util.thread.UiHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TcpConnection {

    /**
     * Static and written by the constructor, so the newest instance's context wins; timers,
     * network checks and registration fields all read it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static volatile TcpConnection instance;
    /**
     * Becomes true only when a registration reply carries result 0, and is cleared by every
     * connect state change, disconnect and destroyInstance, so isReady needs a fresh registration
     * after each reconnect.
     */
    private static volatile boolean registered = false;
    /**
     * Holds the ip and port that getIp, getPort and the TcpEventLogger reports read.
     */
    private final TCPNativeInterface nativeInterface;
    /**
     * Receives every timeout except the registration one, and is reset whenever any packet arrives
     * while it is testing.
     */
    private final BNetworkTester eventDispatcher = new BNetworkTester();

    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            // Reposts itself 40000 ms later, so a single post starts a chain that runs until
            // removeBackgroundCallbacks removes the pending run.
            SDKInitHelper.postToBackgroundDelayed(this, 1000 * 40);
        }
    };

    private TcpConnection(Context context) {
        this.appContext = context;
        nativeInterface = new TCPNativeInterface();
        // Hands this instance to the native interface before anything can connect.
        nativeInterface.setTCPClient(this);
        // Without this registration onEvent would never receive TcpTimeoutEvent.
        EventBusUtils.register(this);
        // From here on, every TcpHelper send is routed into this instance's sendPacket.
        registerTcpHandler();
    }

    void sendHeartbeat() {
        // 发送tcp心跳
        Log.info("TAG_TCP_CONNECTION", "\u53d1\u9001\u5fc3\u8df3", true);
        // A new JsonData is needed on every beat because sendPacket recycles the one it is given;
        // the pair (6144, 5) is both the request and the armed reply timer.
        sendPacket((short) 6144, (short) 5, (short) 6144, (short) 5, new JsonData(), true, false);
    }

    /**
     * 销毁实例
     */
    public static void destroyInstance() {
        if (instance != null) {
            // Unregistering comes first so that timeouts raised while disconnecting are no longer
            // handled by the old instance.
            EventBusUtils.unregister(instance);
            instance.disconnect("\u3010\u9500\u6bc1\u3011\u65ad\u5f00tcp\u8fde\u63a5");
            registered = false;
            // With instance null, the next getInstance builds a new connection and installs a new
            // TcpHelper handler.
            instance = null;
        }
    }

    private void registerTcpHandler() {
        // The handler captures this object rather than reading instance, so it stays bound to the
        // instance that created it.
        TcpConnection tcpClient = this;
        TcpHelper.getInstance().setTcpHandler(new TcpHelper.TcpHandler() {
            @Override
            public void send(short sid, short reqSid, short compareSid, short compareSid2, JsonData data, boolean sendTcpTimeout, boolean sendMessageRepeat) {
                tcpClient.sendPacket(sid, reqSid, compareSid, compareSid2, data, sendTcpTimeout, sendMessageRepeat);
            }
        });
    }

    private void registerDevice() {
        Log.info("TAG_TCP_CONNECTION", "\u83b7\u53d6\u670d\u52a1\u7aefRc4Key\u5e76\u6ce8\u518c\u8bbe\u5907", true);
        String clientType = SdkConfig.getInstance().getClientType();
        String platform = SdkConfig.getInstance().getPlatform();
        String appChannel = SdkConfig.getInstance().getAppChannel();
        JsonData jsonData = new JsonData();
        try {
            String sn = AppSettings.getPrefixedUuidThree();
            String mac = AppSettings.getPrefixedUuidOne();

            // Joins six device values with "#"; for example, manufacturer A, model B, cpu info C,
            // 8 cores, max frequency D and GPU E give "A#B#C#8#D#E".
            String deviceModel = StringUtils.concat(new String[]{DeviceInfo.getManufacturer(), "#",
                    DeviceInfo.getModel(), "#", DeviceInfo.getCpuInfoValue(), "#",
                    String.valueOf(DeviceInfo.getCpuCount()), "#", DeviceInfo.getCpuMaxFreq(), "#",
                    AppSettings.getGpuRenderer()});

            jsonData.mJsonData.put("status", "install");
            jsonData.mJsonData.put("sn", sn);
            jsonData.mJsonData.put("mac", mac);
            jsonData.mJsonData.put("isp", "0");
            jsonData.mJsonData.put("dev_type", DeviceInfo.getModel());
            jsonData.mJsonData.put("os_type", "1");
            jsonData.mJsonData.put("os_ver", DeviceInfo.getSdkVersion());
            jsonData.mJsonData.put("phone_num", "13100000001");
            jsonData.mJsonData.put("app_version", DeviceInfo.getVersionName(appContext));
            jsonData.mJsonData.put("device_token", sn);
            jsonData.mJsonData.put("ipinfo", TcpConnectionController.getInstance().lbsIpInfo);
            jsonData.mJsonData.put("udid", DeviceInfo.getAndroidId(appContext));
            jsonData.mJsonData.put("status", InstallType.getInstallStateName());
            jsonData.mJsonData.put("clienttype", clientType);
            jsonData.mJsonData.put("platform", platform);
            jsonData.mJsonData.put("isp", "0");
            jsonData.mJsonData.put("device_model", deviceModel);
            jsonData.mJsonData.put("device_height", AppResHelper.getScreenHeight());
            jsonData.mJsonData.put("device_width", AppResHelper.getScreenWidth());
            jsonData.mJsonData.put("os_name", "android");
            jsonData.mJsonData.put("network", NetworkMonitor.getNetworkType(appContext));
            jsonData.mJsonData.put("app_channel", appChannel);
            jsonData.mJsonData.put("role_name", InstallType.getInstallStateName());

            // The timer is armed for (6144, 105). A reply is handled in handleSystemPacket, and a
            // missed reply makes onEvent drop the connection and reconnect.
            sendPacket((short) 6144, (short) 105, (short) 6144, (short) 105, jsonData, true, true);
            Log.info("TAG_TCP_CONNECTION", String.format("\u6ce8\u518c\u8bbe\u5907\u4fe1\u606f:%s", jsonData.mJsonData.toString()), true);
        } catch (Exception e) {
            // If anything above throws, no packet is sent and no timer is armed, so registered
            // stays false on this connection.
            Log.error("TAG_TCP_CONNECTION", "sendRc4RequestAndRegisterDevice error", e, true);
        }
    }

    private void scheduleReconnect() {
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed post fires on the UI handler, and checkConnectState is moved onto
                // the thread pool so it does not run on the main thread.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        TcpConnectionController.getInstance().checkConnectState();
                    }
                });
            }
        }, TCPConstants.TCP_TIMEOUT);
    }

    private void cancelHeartbeat() {
        SDKInitHelper.removeBackgroundCallbacks(heartbeatTask);
    }

    public void startHeartbeat() {
        // Removing first means repeated calls still leave a single heartbeat chain rather than
        // doubling its rate.
        SDKInitHelper.removeBackgroundCallbacks(heartbeatTask);
        SDKInitHelper.postToBackground(heartbeatTask);
    }

    public String getIp() {
        // Reads through the static instance, not through this object.
        return instance.nativeInterface.ip;
    }

    public int getPort() {
        return instance.nativeInterface.port;
    }

    /**
     * Runs on an EventBus background thread, off the caller that posted the timeout.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TcpTimeoutEvent event) {
        int sid = event.sid;
        // Only the registration timeout is handled here: the connection is torn down and
        // connectTcp starts over from scratch.
        if (6144 == sid && 105 == event.cid) {
            // 获取Rc4key和注册设备信息超时
            Log.error("TAG_TCP_CONNECTION", StringUtils.formatString("TCPTimeoutEvent sid: %d, cid: %d", sid, event.cid), true);
            disconnect("\u3010\u6ce8\u518c\u8bbe\u5907\u3011\u8d85\u65f6-\u65ad\u5f00tcp\u8fde\u63a5");
            TcpConnectionController.getInstance().connectTcp(appContext);
        } else {
            eventDispatcher.checkBNetwork(event);
        }
    }

    public static TcpConnection getInstance(Context context) {
        if (instance == null) {
            synchronized (TcpConnection.class) {
                // The second check under the lock, together with the volatile field, makes sure
                // only one instance is built; the context passed on later calls is ignored.
                if (instance == null) {
                    instance = new TcpConnection(context);
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return isConnected() && registered;
    }

    public int connect(String ip, int port, int timeOut) {
        // If already connected, returns -1 without changing the stored ip and port.
        if (nativeInterface.isConnected()) {
            return -1;
        }

        Log.info("TAG_TCP_CONNECTION", String.format(Locale.getDefault(), "\u5f00\u59cb\u5efa\u7acbTCP\u8fde\u63a5\uff0cip\uff1a%s\uff0cport\uff1a%d", ip, port), false);
        // The address is stored before connecting so that state callbacks and event reports see
        // the target.
        nativeInterface.ip = ip;
        nativeInterface.port = port;
        // the timer starts before the connect, whose result may come back before connect returns
        if (NetworkMonitor.isNetworkAvailable(appContext)) {
            // 启动TCP连接超时定时器
            Log.info("TAG_TCP_CONNECTION", "\u5f53\u524d\u7f51\u7edc\u6b63\u5e38\uff0c\u542f\u52a8TCP\u8fde\u63a5\u5b9a\u65f6\u5668,\u9ed8\u8ba410\u79d2", false);
            // The connect timer uses the pair (0, 0); with no network available, no connect timer
            // is armed.
            TcpTimeoutManager.scheduleTimeout(appContext, 0, 0, JsonData.obtain().toString());
        }
        int result = nativeInterface.connect(ip, port, timeOut);
        TcpEventLogger.reportConnectStart(CCGRoomSDKMgr.mContext, nativeInterface.ip, nativeInterface.port, result, "");
        return result;
    }

    public void onConnectStateChanged(int state, int p1, int p2) {
        Log.info("TAG_TCP_CONNECTION", "TCP\u8fde\u63a5\u72b6\u6001: " + state, true);
        // Cleared on success as well, because a new connection must register its device again
        // before isReady can be true.
        registered = false;
        if (state == 0) {
            Log.info("TAG_TCP_CONNECTION", "TCP\u8fde\u63a5\u6210\u529f,\u53d6\u6d88TCP\u8fde\u63a5\u5b9a\u65f6\u5668", true);
            // Stops the (0, 0) connect timer before registration arms its own (6144, 105) timer.
            TcpTimeoutDispatcher.removeTimeout(0, 0, appContext);
            registerDevice();
            TcpEventLogger.reportConnectSuccess(CCGRoomSDKMgr.mContext, nativeInterface.ip, nativeInterface.port, state, "");
        } else {
            TcpEventLogger.reportConnectFailed(CCGRoomSDKMgr.mContext, nativeInterface.ip, nativeInterface.port, state, "");
            Log.info("TAG_TCP_CONNECTION", "TCP\u8fde\u63a5\u65ad\u5f00,\u5f53\u524d\u7f51\u7edc\u73af\u5883:" + NetworkMonitor.isNetworkAvailable(appContext), true);
            // Any non-zero state counts as a drop: the heartbeat stops, and a reconnect is
            // scheduled only while the network is up.
            cancelHeartbeat();
            if (NetworkMonitor.isNetworkAvailable(appContext)) {
                Log.info("TAG_TCP_CONNECTION", "TCP\u8fde\u63a5\u65ad\u5f00,\u5f53\u524d\u6709\u7f51\u73af\u5883,reConnect", true);
                scheduleReconnect();
            }
        }
    }

    public void sendPacket(final short sid, final short reqSid, final short compareSid, final short compareSid2, final JsonData data, final boolean sendTcpTimeout, final boolean sendMessageRepeat) {
        // The single-thread executor keeps packets in call order and keeps marshal and native send
        // off the caller's thread.
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The header uses sid and reqSid; compareSid and compareSid2 only key the reply
                // timer, so they can differ from the request.
                MessageHeader header = new MessageHeader(sid, reqSid, 0, data);
                // The body text is captured before data is recycled in finally, and it travels
                // with the timer.
                String body = data.toString();
                try {
                    byte[] bytes = header.marshal();
                    // the timer starts before the send: the reply, which stops it, may come first
                    if (sendTcpTimeout) {
                        // If marshal throws, this line is never reached, so a packet that was
                        // never built arms no timer.
                        TcpTimeoutManager.scheduleTimeout(appContext, compareSid, compareSid2, body);
                    }
                    nativeInterface.send(bytes, bytes.length);
                } catch (IOException e) {
                    Log.error("TAG_TCP_CONNECTION", "SEND DATA ERROR", e, true);
                } catch (Exception e) {
                    Log.error("TAG_TCP_CONNECTION", "SEND DATA ERROR", e, true);
                } finally {
                    // data is recycled whether the send worked or not, so callers must not touch
                    // it after calling sendPacket.
                    JsonData.recycle(data);
                    Log.error("JsonData", "sendAsync execute finally jsonData recycle " + Thread.currentThread().toString());
                }
            }
        });
    }

    /**
     * Static, so it is shared by every instance and survives destroyInstance.
     */
    private static ScheduledExecutorService sendExecutor = Executors.newSingleThreadScheduledExecutor();

    public void onPacketReceived(short sid, short reqSid, JsonData jsonData) {
        // The pending timer for the reply's pair is handed to TcpTimeoutDispatcher before any
        // handling.
        TcpTimeoutDispatcher.removeTimeout(sid, reqSid, appContext);
        // Packets with sid 6144 are handled here and are still forwarded to TcpHelper below.
        if (sid == 6144) {
            handleSystemPacket(reqSid, jsonData);
        }
        TcpHelper.getInstance().processTcpRecv(sid, reqSid, jsonData);

        synchronized (eventDispatcher) {
            // Any received packet ends a running test, checked under the same lock the tester is
            // guarded by.
            if (eventDispatcher.isBNetworkTesting) {
                Log.info("TAG_TCP_CONNECTION", StringUtils.formatString("dispatch sid: %d, cid: %d", sid, reqSid), false);
                eventDispatcher.reset();
            }
        }
    }

    private void handleSystemPacket(short cmd, JsonData jsonData) {
        // cmd 5 is the heartbeat reply pair and is only logged; any cmd other than 5 or 105 is
        // ignored here.
        if (cmd != 5) {
            if (cmd == 105) {
                try {
                    Log.info("TAG_TCP_CONNECTION", String.format("\u83b7\u53d6\u670d\u52a1\u7aef\u8fd4\u56de\u7684Rc4key\u548c\u6ce8\u518c\u8bbe\u5907\u7ed3\u679c\uff1a%s", jsonData.mJsonData.optInt("result", -1)), false);
                    // A reply with no "result" field counts as -1, which is a failure.
                    final int result = jsonData.mJsonData.optInt("result", -1);
                    String rc4Key = jsonData.mJsonData.optString("key");

                    StringBuilder b = new StringBuilder();
                    // Each character is shifted down by one code unit before use; for example,
                    // "bcd" becomes "abc". A missing "key" gives an empty string and therefore an
                    // empty byte array.
                    for (int i = 0; i < rc4Key.length(); i++) {
                        b.append((char) (rc4Key.charAt(i) - 1));
                    }

                    final byte[] bytes = b.toString().getBytes();
                    // The key is set even when result is non-zero.
                    nativeInterface.setRc4Key(bytes, bytes.length);
                    Log.debug("PUSH", "tcp_connection", false);
                    // Only result 0 marks the session registered, starts the heartbeat and
                    // notifies the user-info and login components.
                    if (result == 0) {
                        Log.info("TAG_TCP_CONNECTION", "TCP\u8fde\u63a5\u5efa\u7acb\u6210\u529f\uff0c\u542f\u52a8\u5fc3\u8df3\u8fde\u63a5", true);
                        registered = true;
                        startHeartbeat();
                        UserInfoController.getInstance().registerReceivers();
                        LoginManager.getInstance().onTcpRegistered();
                    }
                    // Posted for every result, so listeners also see failures.
                    EventBus.getDefault().post(new TcpResultEvent(result));
                } catch (Throwable e) {
                    Log.error("TAG_TCP_CONNECTION", "\u83b7\u53d6\u670d\u52a1\u7aef\u8fd4\u56de\u7684Rc4key\u548c\u6ce8\u518c\u8bbe\u5907 error", e, true);
                }
            }
        } else {
            Log.info("TAG_TCP_CONNECTION", "tcp\u8fde\u63a5\u5fc3\u8df3\u8fd4\u56de", true);
        }
    }

    public void disconnect(String reason) {
        // Steps run in this order: report, stop the heartbeat, close the native socket, clear
        // registered, then cancel TcpHelper's pending work.
        TcpEventLogger.reportDisconnect(CCGRoomSDKMgr.mContext, nativeInterface.ip, nativeInterface.port, reason);
        cancelHeartbeat();
        nativeInterface.disconnect();
        registered = false;
        TcpHelper.getInstance().cancelAll();
    }

    public boolean isConnected() {
        return nativeInterface.isConnected();
    }
}
