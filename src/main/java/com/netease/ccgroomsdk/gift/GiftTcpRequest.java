/*
 * Builds and sends a gift-sending request over TCP. Callers chain setters that fill a top-level
 * params map and a separate additionalParams map, optionally call fillCommonParams for sender and
 * client fields, and then call send. send does nothing unless the user is logged in and build
 * produced a payload. build copies params into a JSONObject and nests additionalParams under
 * "additional". setRealtime chooses which of two TCP command pairs is used; both pass the supplied
 * handler under the "TAG_GIFT" tag and log the payload.
 */
package com.netease.ccgroomsdk.gift;

import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.ui.gift.viewmodel.GiftRealNameViewModel;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiftTcpRequest {
    /**
     * Keys here go at the top level of the payload, while additionalParams ends up nested. Setting
     * the same key twice overwrites it, so the last call wins.
     */
    private Map<String, Object> params = new HashMap<>();
    private final Map<String, Object> additionalParams = new HashMap<>();

    private boolean useRealtimeSend;
    private TcpResponseHandler responseHandler;

    public GiftTcpRequest setToId(int toId) {
        params.put("toid", toId);
        return this;
    }

    public GiftTcpRequest setSaleId(int saleId) {
        params.put("saleid", saleId);
        return this;
    }

    public GiftTcpRequest setNum(int num) {
        params.put("num", num);
        return this;
    }

    public GiftTcpRequest setRole(int role) {
        params.put("role", role);
        return this;
    }

    /**
     * Goes into the nested "additional" object, not the top level.
     */
    public GiftTcpRequest setActId(int actId) {
        additionalParams.put("act_id", actId);
        return this;
    }

    public GiftTcpRequest setBcFlag(int bcFlag) {
        params.put("bc_flag", bcFlag);
        return this;
    }

    public GiftTcpRequest setRoomId(int roomId) {
        params.put("roomid", roomId);
        return this;
    }

    public GiftTcpRequest setMicConfirm(int micConfirm) {
        params.put("mic_confirm", micConfirm);
        return this;
    }

    public GiftTcpRequest setToNick(String toNick) {
        params.put("tonick", toNick);
        return this;
    }

    /**
     * A null argument is skipped, so the key is absent rather than set to JSON null.
     */
    public GiftTcpRequest setActName(String actName) {
        if (actName == null) {
            return this;
        }
        additionalParams.put("act_name", actName);
        return this;
    }

    public GiftTcpRequest setActLocation(String actLocation) {
        if (actLocation == null) {
            return this;
        }
        additionalParams.put("act_location", actLocation);
        return this;
    }

    /**
     * The boolean is sent as 1 or 0.
     */
    public GiftTcpRequest setActGiftLimitNotify(boolean actGiftLimitNotify) {
        params.put("actgift_limit_notify", actGiftLimitNotify ? 1 : 0);
        return this;
    }

    public GiftTcpRequest setRealtime(boolean realtime) {
        useRealtimeSend = realtime;
        return this;
    }

    /**
     * Each call builds a new JsonData. When params is empty this returns null even if
     * additionalParams has entries.
     */
    public JsonData build() {
        // Without at least one field set, build returns null and send sends nothing.
        if (params.isEmpty()) {
            return null;
        }

        JsonData jsonData = JsonData.obtain();
        JSONObject jsonObject = new JSONObject();

        // If copying fails, the error is logged and null is returned, so send sends nothing.
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            NativeLogWriter.error("GiftTcp", e.getMessage());
            return null;
        }

        // "additional" is added only when params has no key of that name; no shown setter puts
        // one. If nesting fails, the error is logged and the payload is still returned without it.
        if (additionalParams.size() > 0 && !jsonObject.has("additional")) {
            JSONObject additional = new JSONObject();
            try {
                for (Map.Entry<String, Object> entry : additionalParams.entrySet()) {
                    additional.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("additional", additional);
            } catch (Exception e) {
                NativeLogWriter.error("GiftTcp", e.getMessage());
            }
        }

        jsonData.mJsonData = jsonObject;
        return jsonData;
    }

    /**
     * All puts share one try, so an exception stops the remaining fields but keeps those already
     * put, and the builder is still returned. fromid becomes 0 when the uid does not parse;
     * wealth, lampid and ccid are stored as strings.
     */
    public GiftTcpRequest fillCommonParams() {
        try {
            params.put("clientVersion",
                    DeviceInfo.getVersionCode(AppContextHolder.getContext()));
            params.put("fromid", StringUtils.parseIntOrZero(UserInfoController.getInstance().uid));
            params.put("fromnick", UserPrefs.getNickname());
            params.put("iself_nobel_level", UserPrefs.getVLevel());
            params.put("iself_guard_level", UserPrefs.getPLevel());
            // wealth lampid
            params.put("wealth", String.valueOf(UserPrefs.getWealthLevel()));
            params.put("lampid", String.valueOf(UserPrefs.getNameplate()));

            params.put("gametype", RoomVideoController.getInstance().getConsumeGameType());
            params.put("ccid", String.valueOf(UserInfoController.getInstance().sessionKey));
            params.put("stealth", UserPrefs.getStealth());
            putRealName(params);
        } catch (Exception e) {
            NativeLogWriter.error("GiftTcp", e);
        }
        return this;
    }

    /**
     * Differs from sendNormal only in the second and fourth short arguments (9 rather than 3) and
     * in the log text.
     */
    private void sendRealtime(JsonData jsonData) {
        TcpHelper.getInstance().send(
                "TAG_GIFT", (short) -24520, (short) 9,
                (short) -24520, (short) 9, jsonData, true, responseHandler);
        NativeLogWriter.info("GiftTcp", StringUtils.formatString("send packet gift%s", new Object[]{jsonData.mJsonData}));
    }

    /**
     * The real name is stored as a parsed JSONObject, so it is serialized as a nested object, not
     * a quoted string. Empty or invalid input leaves no "realname" key.
     */
    private void putRealName(Map<String, Object> params) {
        try {
            String realNameJson = GiftRealNameViewModel.getInstance().getRealName();
            if (StringUtils.isNotEmpty(realNameJson)) {
                JSONObject jsonObject = new JSONObject(realNameJson);
                params.put("realname", jsonObject);
            }
        } catch (Exception e) {
            NativeLogWriter.error("GiftTcp", e);
        }
    }

    /**
     * The handler is kept in a field before dispatch, so a later send on the same object replaces
     * it. When the user is not logged in, this returns silently and the handler is never called.
     */
    public void send(TcpResponseHandler responseHandler) {
        if (!UserPrefs.isLoggedInAndValid()) {
            return;
        }
        JsonData jsonData = build();
        if (jsonData == null) {
            return;
        }
        this.responseHandler = responseHandler;
        if (useRealtimeSend) {
            sendRealtime(jsonData);
        } else {
            sendNormal(jsonData);
        }
    }

    private void sendNormal(JsonData jsonData) {
        TcpHelper.getInstance().send(
                "TAG_GIFT", (short) -24520, (short) 3,
                (short) -24520, (short) 3, jsonData, true, responseHandler);
        NativeLogWriter.info("GiftTcp", StringUtils.formatString("send normal gift%s", new Object[]{jsonData.mJsonData}));
    }
}
