/*
 * Builds click-statistics events and posts them to a stats endpoint. Each public report method
 * gathers the same common fields (time, user, client type, device id, app version) and first-room
 * fields from the shared SDK config, plus a click id and free-form info. reportEvent assembles
 * them with ParamBuilder; the other two put them into a BuildHashMap and join the entries with
 * ",,". Every path ends in postClickEvent, which tags the string with the platform key,
 * Base64-encodes it and sends it asynchronously as a form post, so callers never wait for or see
 * the result.
 */
package com.netease.cc.utils;

import app.core.base.common.http.callback.StringCallback;
import app.net.http.HttpClient2;
import app.net.http.HttpPostRequest;

import android.text.TextUtils;
import android.util.Base64;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 点击上报统计
 */
public class ClickEventUtil {

    /**
     * One shared formatter produces the "time" field for every report method, at second precision.
     */
    private static SimpleDateFormat timeFormat = DateUtils.createFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Sends one already-joined event string; the only outcome is a log line, since nothing is
     * returned to the caller.
     */
    private static void postClickEvent(String data) {
        Log.info("DmClickEventUtil", "postClickEvent data = " + data, false);
        try {
            byte[] byteLog;
            if (!TextUtils.isEmpty(data)) {
                // The platform tag is added only to non-empty data, so an empty string is sent
                // with no tag at all.
                data = data + ",,platform_key=cc_room";
            }
            byteLog = data.getBytes("UTF-8");
            // NO_WRAP keeps the encoded value on one line, so it travels as a single form field
            // with no embedded line breaks.
            String BaseEncoderData = Base64.encodeToString(byteLog, Base64.NO_WRAP);
            HttpPostRequest request = HttpClient2.newPostFormBuilder();
            request.setUrl("http://stats.example/query");
            Map<String, String> form = new HashMap<>();
            form.put("c", "CLICK");
            form.put("data", BaseEncoderData);
            // enqueue returns at once and the request runs in the background; both callbacks only
            // log, and a failed event is not retried.
            request.setFormParams(form).build().enqueue(new StringCallback() {
                @Override
                public void onError(Exception e, int i) {
                    Log.warn("DmClickEventUtil", "postClickEvent Click fail"
                            + e.toString(), true);
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.info("DmClickEventUtil", "postClickEvent Click success" + s, false);
                }
            });
        } catch (Exception e) {
            // Any failure while encoding or building the request is printed and that event is
            // dropped.
            e.printStackTrace();
        }
    }

    /**
     * Reports a click with first-room fields taken from the SDK config; the second-room fields are
     * always sent as -2.
     */
    public static void reportEvent(String clickId, String info) {
        // A top sid of 0 means no room, reported as -2; for example topSid 0 gives room1_id -2
        // and, through the next lines, template1 -2.
        int room1Id = SdkConfig.getInstance().getTopSid() == 0 ? -2 : SdkConfig.getInstance().getTopSid();
        Integer room2Id = -2;
        int sub1Id = SdkConfig.getInstance().getSubSid() == 0 ? -2 :SdkConfig.getInstance().getSubSid();
        Integer sub2Id = -2;
        // The template comes from getRoomId only when a top sid is present, so topSid 5 with
        // roomId 7 gives template1 7.
        int template1Id = room1Id == -2? -2:SdkConfig.getInstance().getRoomId();
        Integer template2Id = -2;
        ParamBuilder buildParams = new ParamBuilder();
        buildParams.addParam("id", clickId);
        buildParams.addParam("time", timeFormat.format(System.currentTimeMillis()));
        buildParams.addParam("uid", getUserId());
        buildParams.addParam("client_type", SdkConfig.getInstance().getClientType());
        buildParams.addParam("udid", AppSettings.getPrefixedUuidThree());
        buildParams.addParam("version", DeviceInfo.getVersionName(CCGRoomSDKMgr.mContext));
        buildParams.addParam("template1", template1Id);
        buildParams.addParam("room1_id", room1Id);
        buildParams.addParam("sub1_id", sub1Id);
        buildParams.addParam("template2", template2Id);
        buildParams.addParam("room2_id", room2Id);
        buildParams.addParam("sub2_id", sub2Id);
        buildParams.addParam("info", info == null ? "-2" : info);
        postClickEvent(buildParams.toString());
    }

    /**
     * Logged-out or invalid users are reported with uid "-2", the same placeholder used for other
     * missing fields.
     */
    private static String getUserId() {
        return UserPrefs.isLoggedInAndValid() ? UserPrefs.getCurrentUserKeySuffix() : "-2";
    }

    /**
     * Same fields as reportEvent minus the second-room ones, which are left out of the map rather
     * than sent as -2.
     */
    public static void reportEventWithInfo(String clickId, String info) {
        BuildHashMap params = getCommonParams()
                .putParam("id", clickId)
                .putParam("info", info == null ? "-2" : info)
                .putParams(getRoomParams());
        postClickEvent(mapToQueryString(params));
    }

    /**
     * Like reportEventWithInfo plus caller-supplied second-room values, which are passed through
     * as given; nulls here are not replaced with -2.
     */
    public static void reportEventWithTemplate(String clickId, String template2Id, String room2Id, String subId2, String info) {
        BuildHashMap params = getCommonParams()
                .putParam("id", clickId)
                .putParam("info", info == null ? "-2" : info)
                .putParams(getRoomParams())
                .putParams(getSecondRoomParams(template2Id, room2Id, subId2));
        postClickEvent(mapToQueryString(params));
    }

    /**
     * Five common fields read at call time, so login state and version are current for each event.
     */
    private static BuildHashMap getCommonParams() {
        return new BuildHashMap(5)
                .putParam("time", timeFormat.format(System.currentTimeMillis()))
                .putParam("uid", getUserId())
                .putParam("client_type", SdkConfig.getInstance().getClientType())
                .putParam("udid", AppSettings.getPrefixedUuidThree())
                .putParam("version", DeviceInfo.getVersionName(CCGRoomSDKMgr.mContext));
    }

    /**
     * Applies the same -2 rules as reportEvent: with topSid 5 and subSid 0 the result is template1
     * = getRoomId(), room1_id 5, sub1_id -2.
     */
    private static BuildHashMap getRoomParams() {
        int room1Id = SdkConfig.getInstance().getTopSid() == 0 ? -2 : SdkConfig.getInstance().getTopSid();
        int sub1Id = SdkConfig.getInstance().getSubSid() == 0 ? -2 :SdkConfig.getInstance().getSubSid();
        int template1Id = room1Id == -2? -2:SdkConfig.getInstance().getRoomId();
        return new BuildHashMap(3)
                .putParam("template1", template1Id)
                .putParam("room1_id", room1Id)
                .putParam("sub1_id", sub1Id);
    }

    private static BuildHashMap getSecondRoomParams(String template2Id, String room2Id, String subId2) {
        return new BuildHashMap(3)
                .putParam("template2", template2Id)
                .putParam("room2_id", room2Id)
                .putParam("sub2_id", subId2);
    }

    /**
     * Joins entries as key=value separated by ",,", in the map's iteration order; for example
     * entries id=a and uid=-2 give "id=a,,uid=-2".
     */
    private static String mapToQueryString(BuildHashMap paramsMap) {
        // A null or empty map gives "", which postClickEvent then sends without the platform tag.
        if (paramsMap == null || paramsMap.size() == 0) {
            return "";
        }
        int index = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Object, Object> param : paramsMap.entrySet()) {
            stringBuilder.append(param.getKey()).append("=").append(param.getValue());
            // The separator is written after every entry except the last, so the string never ends
            // with ",,".
            if (index < paramsMap.size() - 1) {
                stringBuilder.append(",,");
                index++;
            }
        }
        return stringBuilder.toString();
    }
}
