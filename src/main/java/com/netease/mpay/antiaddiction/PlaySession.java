/*
 * Holds the identity and timing state of one play session and turns it into the network request
 * that matches its event type. The constructors build a session from another session, from role
 * data, or from raw login values. Each of them stamps a key from the device's elapsed-realtime
 * clock. toJson and fromJson round-trip most fields so a session can be stored and restored, and
 * copy duplicates one while keeping its key. createRequest reads the manager's config and returns
 * a rule, query or realname request, or, for enter, timing and quit, an event request that carries
 * this session.
 */
package com.netease.mpay.antiaddiction;

import android.os.SystemClock;

import com.netease.mpay.antiaddiction.request.AasQueryRequest;
import com.netease.mpay.antiaddiction.request.AasRuleRequest;
import com.netease.mpay.antiaddiction.request.EnterRequest;
import com.netease.mpay.antiaddiction.request.EventResponse;
import com.netease.mpay.antiaddiction.request.QuitRequest;
import com.netease.mpay.antiaddiction.request.RealnameRequest;
import com.netease.mpay.antiaddiction.request.SessionRequest;
import com.netease.mpay.antiaddiction.request.SignedRequest;
import com.netease.mpay.antiaddiction.request.TimingRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaySession {
    public String loginChannel;
    public String clientLoginSn;
    public String udid;
    public int extraCode;
    public String extraInfo;
    public int hostId;
    public String roleId;
    /**
     * Starts at 0 and is clamped to 0 or more by setOnlineTime.
     */
    public long onlineTime = 0L;
    public String roleEnterSn;
    public long lastReportTime;
    /**
     * Stays -1 until set; fromJson turns a missing quit_reason into 0, not -1.
     */
    public int quitReason = -1;
    public String platform = "";
    public EventType type;
    /**
     * Elapsed realtime in milliseconds at construction, held as text; copy and fromJson carry it
     * over instead of restamping it.
     */
    private String key;

    /**
     * Only fromJson and copy use this, and both fill in the fields themselves.
     */
    private PlaySession() {
    }

    /**
     * Carries over identity, online time, role enter serial and last report time from the given
     * session. It leaves quitReason at -1 and takes a fresh key.
     */
    public PlaySession(EventType type, PlaySession session) {
        this.type = type;
        this.loginChannel = session.loginChannel;
        this.clientLoginSn = session.clientLoginSn;
        this.udid = session.udid;
        this.extraCode = session.extraCode;
        this.extraInfo = session.extraInfo;
        this.hostId = session.hostId;
        this.roleId = session.roleId;
        this.onlineTime = session.onlineTime;
        this.roleEnterSn = session.roleEnterSn;
        this.lastReportTime = session.lastReportTime;
        this.platform = session.platform;
        this.key = String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * onlineTime, roleEnterSn and lastReportTime keep their defaults, so a session built here has
     * no enter serial yet.
     */
    public PlaySession(EventType type, RoleInfo roleInfo) {
        this.type = type;
        this.loginChannel = roleInfo.loginChannel;
        this.clientLoginSn = roleInfo.clientLoginSn;
        this.udid = roleInfo.udid;
        this.extraCode = roleInfo.extraCode;
        this.extraInfo = roleInfo.extraInfo;
        this.hostId = roleInfo.hostId;
        this.roleId = roleInfo.roleId;
        this.platform = roleInfo.platform;
        this.key = String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * Only identity and login values are set; hostId and extraCode stay 0, and roleId and
     * roleEnterSn stay null.
     */
    public PlaySession(EventType type, String udid, String extra, String loginChannel, String clientLoginSn,
                       String platform) {
        this.type = type;
        this.udid = udid;
        this.extraInfo = extra;
        this.loginChannel = loginChannel;
        this.clientLoginSn = clientLoginSn;
        this.platform = platform;
        this.key = String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * A missing key falls back to the optX default, 0 or an empty string, and type falls back to
     * QUIT. A malformed string is logged and returns a session with only field defaults:
     * quitReason -1, and type and key null.
     */
    public static PlaySession fromJson(String session) {
        PlaySession task = new PlaySession();
        try {
            JSONObject jsonObject = new JSONObject(session);
            task.loginChannel = jsonObject.optString("login_channel");
            task.clientLoginSn = jsonObject.optString("client_login_sn");
            task.roleEnterSn = jsonObject.optString("role_enter_sn");
            task.udid = jsonObject.optString("udid");
            task.extraCode = jsonObject.optInt("");
            task.extraInfo = jsonObject.optString("");
            task.hostId = jsonObject.optInt("hostid");
            task.roleId = jsonObject.optString("roleid");
            task.onlineTime = jsonObject.optLong("online_time");
            task.quitReason = jsonObject.optInt("quit_reason");
            task.platform = jsonObject.optString("platform", "");
            // type is stored as an enum ordinal, so reordering EventType changes what stored
            // sessions mean. An out-of-range value throws from values(), which the JSONException
            // handler does not catch.
            int value = jsonObject.optInt("type", EventType.QUIT.ordinal());
            task.type = EventType.values()[value];
            task.key = jsonObject.optString("key");
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return task;
    }

    public String getKey() {
        return key;
    }

    /**
     * Only ENTER, TIMING and QUIT get a request, any other type returns null. All three use the
     * main host and pass config.appId as the request's secret.
     */
    private SessionRequest createEventRequest() {
        SdkConfig2 config = AntiAddictionManager.getInstance().getConfig();
        SessionRequest request = null;
        switch (type) {
            case ENTER:
                request = new EnterRequest(config.getMainHost(), config.appId, this);
                break;
            case TIMING:
                request = new TimingRequest(config.getMainHost(), config.appId, this);
                break;
            case QUIT:
                request = new QuitRequest(config.getMainHost(), config.appId, this);
                break;
            default:
                break;
        }
        return request;
    }

    public void setQuitReason(int quitReason) {
        this.quitReason = quitReason;
    }

    public void setOnlineTime(long onlineTime) {
        // A negative value such as -5 is stored as 0.
        this.onlineTime = onlineTime < 0 ? 0 : onlineTime;
    }

    public boolean isSameSession(PlaySession target) {
        // Matches on clientLoginSn and extraInfo only, and this session's two fields must be
        // non-null.
        return target != null && this.clientLoginSn.equals(target.clientLoginSn) && extraInfo.equals(target.extraInfo);
    }

    /**
     * Copies the server's role enter serial into this session only when this is an enter, timing
     * or quit event and the target's extraInfo equals this one. On that path eventResponse must be
     * non-null. Returns whether the serial was applied.
     */
    public boolean applyEventResult(PlaySession target, EventResponse eventResponse) {
        boolean val = false;
        if (target != null &&
                (this.type == EventType.ENTER || this.type == EventType.TIMING ||
                        this.type == EventType.QUIT)) {
            if (target.extraInfo.equals(this.extraInfo)) {
                this.roleEnterSn = eventResponse.roleEnterSn;
                val = true;
            }
        }
        return val;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public void setRoleEnterSn(String roleEnterSn) {
        this.roleEnterSn = roleEnterSn;
    }

    public boolean isTimingOrQuit() {
        return EventType.TIMING == type || EventType.QUIT == type;
    }

    /**
     * Unlike the copying constructor, this keeps type, quitReason and key.
     */
    public PlaySession copy() {
        PlaySession session = new PlaySession();
        session.type = this.type;
        session.loginChannel = this.loginChannel;
        session.clientLoginSn = this.clientLoginSn;
        session.udid = this.udid;
        session.extraCode = this.extraCode;
        session.extraInfo = this.extraInfo;
        session.hostId = this.hostId;
        session.roleId = this.roleId;
        session.onlineTime = this.onlineTime;
        session.roleEnterSn = this.roleEnterSn;
        session.lastReportTime = this.lastReportTime;
        session.quitReason = this.quitReason;
        session.platform = this.platform;
        session.key = this.key;
        return session;
    }

    /**
     * RULE goes to the server URL with only appId. QUERY and IS_NEED_REALNAME go to the main host
     * with the session identifiers. Every other type falls to createEventRequest, so a type with
     * no mapping yields null.
     */
    public SignedRequest createRequest() {
        SignedRequest stack = null;
        SdkConfig2 config = AntiAddictionManager.getInstance().getConfig();
        switch (this.type) {
            case RULE: {
                stack = new AasRuleRequest(config.getServerUrl(), config.appId);
            }
            break;
            case QUERY: {
                stack = new AasQueryRequest(config.getMainHost(), config.appId, clientLoginSn, extraInfo, loginChannel, platform);
            }
            break;
            case IS_NEED_REALNAME: {
                stack = new RealnameRequest(config.getMainHost(), config.appId, udid, extraInfo, loginChannel, platform);
            }
            break;
            default:
                stack = createEventRequest();
                break;
        }
        return stack;
    }

    /**
     * Writes the keys fromJson reads, with type as its ordinal. lastReportTime is not written, so
     * a restored session has it at 0.
     */
    public String toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put("client_login_sn", clientLoginSn);
            root.put("role_enter_sn", roleEnterSn);
            root.put("login_channel", loginChannel);
            root.put("udid", udid);
            root.put("", extraCode);
            root.put("", extraInfo);
            root.put("hostid", hostId);
            root.put("roleid", roleId);
            root.put("online_time", onlineTime);
            root.put("quit_reason", quitReason);
            root.put("type", type.ordinal());
            root.put("key", key);
            root.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
}
