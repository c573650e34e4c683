/*
 * Chooses the host and port for the SDK's TCP long connection and starts it. connectTcp asks an
 * LBS HTTP service for an address list, saveLbsResult stores it in the "com.netease.cc.lbsconfig"
 * preferences, and selectAddressAndConnect picks from there: a debug address if configured, else a
 * random stored entry for domestic users, entries in order for overseas users (non-empty
 * lbsIpInfo), or a built-in default when nothing is stored. A broadcast receiver sends reconnect
 * requests back into address selection and passes timeout broadcasts to TcpTimeoutDispatcher. The
 * singleton is created lazily and discarded by disconnectTcp.
 */
package com.netease.ccgroomsdk.tcp;

import app.core.base.common.http.callback.StringCallback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.tcpclient.TcpConnection;
import com.netease.cc.tcpclient.TcpEventLogger;
import com.netease.cc.tcpclient.TcpTimeoutDispatcher;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.HttpRequestHelper;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.constants.NetConfig;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// TCP地址控制
public class TcpConnectionController {
    /**
     * Lazily created singleton; disconnectTcp sets it back to null, so the next getInstance builds
     * a fresh controller and registers a new receiver.
     */
    private static TcpConnectionController instance;
    /**
     * Starts empty, is cleared before each LBS request, and is rewritten by saveLbsResult and
     * pickRandomAddress.
     */
    public String lbsIpInfo;// LBS返回的IP信息，非空表示海外用户

    /**
     * Address chosen by the last selection and passed to TcpConnection.connect; starts at
     * NetConfig.host and NetConfig.port.
     */
    public String tcpHost;
    public int tcpPort;

    /**
     * Reset to 0 only once it reaches the stored count, which also triggers a fresh LBS request.
     */
    private int lbsAttemptIndex;// 海外用户按序连接LBS地址组时下一个要用的下标

    /**
     * Kept so disconnectTcp can unregister the same receiver object.
     */
    private BroadcastReceiver receiver;

    private TcpConnectionController() {
        lbsIpInfo = "";
        tcpHost = NetConfig.host;
        tcpPort = NetConfig.port;
        lbsAttemptIndex = 0;

        registerReceiver();
    }

    /**
     * Creates the controller on first use under a class lock; that first creation also registers
     * the broadcast receiver.
     */
    public static TcpConnectionController getInstance() {
        if (instance == null) {
            synchronized (TcpConnectionController.class) {
                if (instance == null) {
                    instance = new TcpConnectionController();
                    Log.info("TAG_TCP_CONNECTION", "link controller initialized", true);
                }
            }
        }

        return instance;
    }

    /**
     * Disconnects TCP even when no controller exists, then unregisters the receiver and drops the
     * singleton, so lbsIpInfo and lbsAttemptIndex start over on the next instance.
     */
    public static void disconnectTcp() {
        // 主动断开TCP
        TcpConnection.getInstance(CCGRoomSDKMgr.mContext).disconnect("【退出房间】断开tcp连接");

        // 取消注册广播
        if (instance != null) {
            // With a null SDK context, unregistering is skipped but the instance is still dropped.
            if (CCGRoomSDKMgr.mContext != null) {
                CCGRoomSDKMgr.mContext.unregisterReceiver(instance.receiver);
            }
            instance.receiver = null;
            instance = null;
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.netease.ccgroomsdk.tcp.re-connect".equals(intent.getAction())) {
                        try {
                            int requestCode = intent.getIntExtra("param_requestCode", 0); // 请求类型：0为重连,或超时广播
                            int sid = intent.getIntExtra("param_sid", -1);
                            int cid = intent.getIntExtra("param_cid", -1);

                            // A missing or empty data extra leaves an empty JsonData; malformed
                            // JSON throws and is caught below, so neither reconnect nor timeout
                            // handling runs.
                            JsonData jsonData = new JsonData();
                            String dataStr = intent.getStringExtra("param_data");
                            if (StringUtils.isNotEmpty(dataStr)) {
                                jsonData.mJsonData = new JSONObject(dataStr);
                            }

                            if (requestCode == 0) { // 截住TCP长连接发送的广播，并处理
                                TcpConnectionController.this.reconnectTcp();
                            } else { // 超时广播
                                // Timeout handling reports against NetConfig.host and
                                // NetConfig.port, not the currently selected tcpHost and tcpPort.
                                TcpTimeoutDispatcher.finishRequest(CCGRoomSDKMgr.mContext,
                                        sid, cid, NetConfig.host, NetConfig.port, jsonData);
                            }
                        } catch (Exception e) {
                            Log.printException("TCPService", e, true);
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.netease.ccgroomsdk.tcp.re-connect");

            // With no context the receiver is not registered, but the object is still kept, so a
            // later call will not register it either.
            if (CCGRoomSDKMgr.mContext != null) {
                // From Android 13 (API 33) the receiver is registered as not exported, so only
                // broadcasts from this app reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    CCGRoomSDKMgr.mContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    CCGRoomSDKMgr.mContext.registerReceiver(receiver, intentFilter);
                }
            }
        }
    }

    private void useDefaultAddress() {
        // Picks a random built-in host but always the fixed NetConfig.port.
        tcpHost = NetConfig.randomHost();
        tcpPort = NetConfig.port;

        Log.info("TAG_TCP_CONNECTION",
                String.format(Locale.getDefault(), "随机使用本地默认的TCP连接地址组：%s:%d，准备建立TCP连接", tcpHost, tcpPort),
                true);
    }

    /**
     * Overseas status is inferred solely from a non-empty lbsIpInfo.
     */
    private boolean isOverseasUser() {
        return !lbsIpInfo.equals("");
    }

    // 请求LBS地址组后建立TCP连接
    public void connectTcp(final Context context) {
        // Overseas users reuse the stored LBS list without a new request; everyone else refreshes
        // it on every call.
        boolean isOverseas = isOverseasUser();
        Log.info("TAG_TCP_CONNECTION", String.format("connectTCP, 海外用户: %s", isOverseas), true);
        if (isOverseas) {
            // 海外用户直接从LBS地址组中取地址连接，不重新请求LBS
            selectAddressAndConnect(context);
            return;
        }

        lbsIpInfo = "";// 重新获取最新的LBS地址组

        Log.info("TAG_TCP_CONNECTION", "请求LBS", true);
        // The request is answered through callbacks; both end in selectAddressAndConnect, so a
        // connection is attempted even when LBS fails, using whatever list is already stored or
        // the default address.
        HttpRequestHelper.requestWithParams(ServerUrls.getMlbsUrl(NetConfig.mobileLinkPath), buildLbsParams(context), new StringCallback() {
            @Override
            public void onError(Exception e, int requestCode) {
                Log.error("TAG_TCP_CONNECTION", String.format(Locale.getDefault(), "获取LBS地址组返回失败结果: %d", requestCode), true);
                Log.printException("TAG_TCP_CONNECTION", e, true);

                // 没有取到LBS地址组，直接选取地址建立TCP连接
                selectAddressAndConnect(context);
            }

            @Override
            public void onResponse(String response, int statusCode) {
                Log.info("TAG_TCP_CONNECTION", String.format(Locale.getDefault(), "获取LBS地址组返回结果: %d %s", statusCode, response), true);

                // Only a 200 status with a non-empty body updates the stored addresses; otherwise
                // the previously stored list is used.
                if (statusCode == HttpURLConnection.HTTP_OK && StringUtils.isNotEmpty(response)) {
                    saveLbsResult(response);
                }

                selectAddressAndConnect(context);
            }
        });
    }

    private void selectAddressAndConnect(final Context context) {
        // Reads the count written by saveLbsResult; missing preferences count as zero entries,
        // which selects the default address.
        SharedPreferences pref = AppSettings.getPreferences("com.netease.cc.lbsconfig");
        int infoCount = 0;// 服务端返回的lbs地址组实例个数

        if (pref != null) {
            infoCount = pref.getInt("lbs_result", 0);
        }

        Log.info("TAG_TCP_CONNECTION",
                String.format(Locale.getDefault(), "初始化TCP完成,准备建立TCP连接，LBS地址组: %d", infoCount),
                true);

        // A configured debug address overrides every LBS and default choice.
        if (AppSettings.isDebugTcpConnectConfigured()) {
            String host = AppSettings.getDebugTcpConnectIp();
            int port = AppSettings.getDebugTcpConnectPort();
            tcpHost = host;
            tcpPort = port;

            Log.info("TAG_TCP_CONNECTION",
                    String.format(Locale.getDefault(), "本地开启连接指定的mobilelink功能，尝试建立TCP连接===%s:%d", host, port),
                    true);
        } else {
            if (infoCount > 0) {
                if (isOverseasUser()) {
                    // 海外用户按序选取地址组，地址组所有的Ip连接失败后则重新请求一次LBS地址库
                    if (lbsAttemptIndex >= infoCount) {// 之前的LBS地址组已全部连过一遍，则重新请求LBS地址组
                        Log.info("TAG_TCP_CONNECTION", "海外用户，所有地址已连接过，重新请求LBS", true);

                        // Example: with 3 stored entries, calls use indexes 0, 1 and 2; the fourth
                        // call finds 3 >= 3, resets and requests LBS again. Clearing lbsIpInfo
                        // first makes connectTcp take the request path instead of coming straight
                        // back here.
                        lbsAttemptIndex = 0;// 重置取址组的下标
                        lbsIpInfo = "";
                        connectTcp(context);

                        // No connection is made here; the attempt happens in the LBS callback.
                        return;
                    } else {
                        pickSequentialAddress(pref, infoCount);
                    }
                } else {
                    pickRandomAddress(pref, infoCount);
                }
            } else {
                useDefaultAddress();
            }

            Log.info("TAG_TCP_CONNECTION",
                    String.format(Locale.getDefault(), "尝试建立TCP连接===%s:%d", tcpHost, tcpPort),
                    true);
        }

        // The result code is only logged, not acted on.
        int ret = TcpConnection.getInstance(CCGRoomSDKMgr.mContext).connect(tcpHost, tcpPort, 2);
        Log.info("TAG_TCP_CONNECTION", String.format(Locale.getDefault(), "TCP连接结果: %d", ret), true);
    }

    private Map<String, String> buildLbsParams(final Context context) {
        Map<String, String> params = new HashMap<>();

        try {
            params.put("sn", DeviceInfo.getDeviceId());
            // Logged-out users send empty urs and uid.
            params.put("urs", UserPrefs.isLoginState() ? UserPrefs.getAccount() : "");
            params.put("uid", UserPrefs.isLoginState() ? UserPrefs.getUid() : "");

            params.put("isp", String.valueOf(DeviceInfo.getOperatorType(context)));
            params.put("app_version", DeviceInfo.getVersionName(context));
            TimeZone tz = TimeZone.getDefault();
            // Whole hours from the raw offset, without daylight saving: UTC+5:30 is 19800000 ms,
            // which truncates to 5 and is sent as "+5 Asia/Kolkata".
            int timeZoneOffset = tz.getRawOffset() / 1000 / 60 / 60;
            params.put("deviceinfo",
                    String.format(Locale.getDefault(), "%s%d %s", timeZoneOffset >= 0 ? "+" : "-", Math.abs(timeZoneOffset), tz.getID()));
            String devType = DeviceInfo.getManufacturerAndModel();
            if (StringUtils.isNotEmpty(devType)) {
                // Spaces become underscores in the device type and OS version; empty values are
                // left out.
                params.put("dev_type", devType.replaceAll(" ", "_"));
            }
            String osVersion = DeviceInfo.getOsVersion();
            if (StringUtils.isNotEmpty(osVersion)) {
                params.put("os_version", osVersion.replaceAll(" ", "_"));
            }
        } catch (final Throwable e) {
            Log.warn("TAG_TCP_CONNECTION", StringUtils.formatString("getParams() exception! %s", new Object[]{e.getMessage()}), false);
        }

        return params;
    }

    // 从服务端返回的地址组中随机取一个地址信息
    private void pickRandomAddress(SharedPreferences pref, int infoCount) {
        // Math.abs of the remainder keeps the key in 0..infoCount-1 even for negative random ints;
        // e.g. nextInt() = -7 with 3 entries gives -7 % 3 = -1, then key "1".
        String address = pref.getString(String.valueOf(Math.abs(new Random().nextInt() % infoCount)), "");
        // Entries without a colon fall back to the default address.
        if (StringUtils.isNotEmpty(address) && address.contains(":")) {
            Log.info("TAG_TCP_CONNECTION", String.format("随机获取lbs中的TCP连接地址组：%s，准备建立TCP连接", address), true);

            // Only the first two colon-separated parts are used, as host and port.
            String[] ss = address.split(":");
            String host = ss[0];
            int port = StringUtils.parseIntOrZero(ss[1]);

            tcpHost = host;
            tcpPort = port;

            // Reloads the stored ipinfo; if it is non-empty, later calls treat the user as
            // overseas and switch to ordered selection.
            lbsIpInfo = pref.getString("lbs_ip_info", "");
        } else {
            useDefaultAddress();
        }
    }

    // 海外用户按序选取服务端返回的地址组中的地址信息
    private void pickSequentialAddress(SharedPreferences pref, int infoCount) {
        // Guards the stored-key lookup; the caller already ensures the index is below the count.
        if (lbsAttemptIndex < infoCount && lbsAttemptIndex >= 0) {
            String address = pref.getString(lbsAttemptIndex + "", "");
            if (StringUtils.isNotEmpty(address) && address.contains(":")) {
                Log.info("TAG_TCP_CONNECTION",
                        String.format(Locale.getDefault(), "按顺序获取lbs中的第%d个TCP连接地址组：%s，准备建立TCP连接", lbsAttemptIndex, address),
                        true);

                String[] ss = address.split(":");
                String host = ss[0];
                int port = StringUtils.parseIntOrZero(ss[1]);

                tcpHost = host;
                tcpPort = port;

                // Advances only after a usable entry; an unusable one falls back to the default
                // without advancing, so the same index is tried next time.
                lbsAttemptIndex++;
            } else {
                useDefaultAddress();
            }
        } else {
            useDefaultAddress();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void saveLbsResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A non-zero code leaves the stored addresses and lbsIpInfo unchanged.
            if (jsonObject.getInt("code") == 0) {
                SharedPreferences pref = AppSettings.getPreferences("com.netease.cc.lbsconfig");
                if (pref == null) {
                    return;
                }

                int infoIndex = 0;
                SharedPreferences.Editor editor = pref.edit();
                JSONArray ipInfos = jsonObject.getJSONArray("data");
                // An empty data array keeps the previously stored addresses and count; only
                // lbs_ip_info is rewritten.
                if ((infoIndex = ipInfos.length()) > 0) {
                    AppSettings.clearLbsConfig();// 先清除之前的保存的地址：有多少保存多少个

                    // Entries go under keys "0" to "n-1" with the count under lbs_result, which is
                    // how both pick methods look them up.
                    editor.putInt("lbs_result", infoIndex);
                    for (int i = 0; i < infoIndex; ++i) {
                        String info = ipInfos.getString(i);
                        Log.info("TAG_TCP_CONNECTION", String.format(Locale.getDefault(), "服务端LBS地址：%d<==>%s", i, info), true);

                        editor.putString(String.valueOf(i), info);
                    }
                }

                lbsIpInfo = jsonObject.optString("ipinfo", "");// LBS返回的IP信息
                // commit writes synchronously, so the stored list is in place before the caller
                // runs selectAddressAndConnect.
                editor.putString("lbs_ip_info", lbsIpInfo).commit();
                Log.info("TAG_TCP_CONNECTION", String.format("LBS返回，海外用户：%s, IPINFO：%s", isOverseasUser(), lbsIpInfo), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reconnectTcp() {
        // Picks the next address and connects, then reports the failure through TcpEventLogger
        // with the IP and port TcpConnection returns after that call.
        selectAddressAndConnect(CCGRoomSDKMgr.mContext);
        TcpEventLogger.reportConnectFailed(CCGRoomSDKMgr.mContext, TcpConnection.getInstance(CCGRoomSDKMgr.mContext).getIp(),
                TcpConnection.getInstance(CCGRoomSDKMgr.mContext).getPort(), 3, "");
    }

    public void checkConnectState() {
        Log.info("TAG_TCP_CONNECTION", "checkTcpConnectState", true);

        // Reconnects only when disconnected and the SdkConfig flag is set.
        if (!TcpConnection.getInstance(CCGRoomSDKMgr.mContext).isConnected() && SdkConfig.getInstance().isFlagged()) {
            // tcp重连
            Log.info("TAG_TCP_CONNECTION", "checkTcpConnectState reconnect tcp", true);
            // Goes through connectTcp, so non-overseas users refresh the LBS list before
            // reconnecting.
            connectTcp(CCGRoomSDKMgr.mContext);
        }
    }
}
