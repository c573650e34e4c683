package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.datac.soldier.EventPayloadBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONObject;

/**
 * An error report of a failed request, sent to the event collector.
 */
public abstract class SoldierOver {
    private final JSONObject event = new JSONObject();

    private SoldierOver put(String key, Object value) {
        LogicUtil.jsonPut(event, key, value);
        return this;
    }

    public SoldierOver baseParams(String biz, String url, String retCode, String retDesc) {
        return put("biz", biz).put("url", url).put("retCode", retCode).put("retDesc", retDesc);
    }

    public SoldierOver sessionId(String sessionId) {
        return put("sessionId", sessionId);
    }

    public SoldierOver platformId(String platformId) {
        return put("platformId", platformId);
    }

    public SoldierOver orderId(String orderId) {
        return put("orderId", orderId);
    }

    public SoldierOver timeStamp(String timeStamp) {
        return put("timeStamp", timeStamp);
    }

    public SoldierOver userName(String userName) {
        return put("userName", userName);
    }

    public void upload() {
        PacManHelper.upload(EventPayloadBuilder.buildSingleEventJson(event));
    }

    /**
     * Adds the device's addresses, which tell a network failure's route.
     */
    public void uploadWithIp() {
        StringBuilder ips = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        ips.append(ips.length() > 0 ? "," : "").append(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        put("clientIp", ips.toString()).upload();
    }
}
