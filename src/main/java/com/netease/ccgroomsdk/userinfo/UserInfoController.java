/*
 * Holds the logged-in user's session fields and profile, persists them, and handles the TCP
 * traffic around them. The constructor reloads the session from UserPrefs and the profile from
 * SdkConfig, while setSession and clearSession write both the fields and UserPrefs. Replies to the
 * requests sent by onLogin and fetchUserInfo, together with the broadcasts registered in
 * registerReceivers, all arrive at the shared responseHandler. It dispatches on sid and cid to
 * handlers for the profile, the chat level, the cc token and nickname changes. Accepted profiles
 * are stored and announced with a UserDetailEvent on EventBus, and nickname changes post
 * UpdateNicknameEvent.
 */
package com.netease.ccgroomsdk.userinfo;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.level.LevelUpdateHandler;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.controller.uinfo.model.UserDetailInfo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoController {

    /**
     * EventBus message carrying the profile that was just stored; posted only after an accepted
     * profile reply or broadcast.
     */
    public static class UserDetailEvent {
        public UserDetailInfo userDetailInfo;

        public UserDetailEvent(UserDetailInfo detail) {
            userDetailInfo = detail;
        }
    }

    /**
     * Empty marker event; it carries no data.
     */
    public static class UpdateNicknameEvent {
    }

    private static UserInfoController instance;

    /**
     * Overwritten in the constructor; handleUserInfoResponse compares every incoming profile's uid
     * against it.
     */
    public String uid = "";

    public String sessionToken;

    public String sessionKey;

    public String appId;

    /**
     * Loaded from SdkConfig in the constructor and replaced by each accepted profile;
     * updateNickname logs and returns while it is null.
     */
    public UserDetailInfo userDetailInfo;
    /**
     * 是否更新过昵称
     */
    public boolean nicknameUpdated = false;

    /**
     * Cancels the broadcast listeners and drops the profile before discarding the instance, so the
     * next getInstance rebuilds state from UserPrefs and SdkConfig.
     */
    public static void release() {
        if (instance != null) {
            instance.cancelTcpListeners();
            instance.userDetailInfo = null;
            instance = null;
        }
    }

    public static UserInfoController getInstance() {
        if (instance == null) {
            instance = new UserInfoController();
        }
        return instance;
    }

    private UserInfoController() {
        uid = UserPrefs.getUid();
        sessionToken = UserPrefs.getEid();
        sessionKey = UserPrefs.getCid();
        appId = UserPrefs.getAccount();
        userDetailInfo = SdkConfig.getInstance().getUserInfo();
    }

    private void cancelTcpListeners() {
        TcpHelper.getInstance().cancel("TAG_USER_INFO_BC");
        TcpHelper.getInstance().cancel("TAG_CC_TOKEN_BC");
    }

    /**
     * 设置当前登录用户的相关信息
     */
    public void setSession(String uid, String sessionToken, String sessionKey, String appId) {
        // Values are kept in memory and also written to UserPrefs, so a newly constructed instance
        // reloads this session.
        this.uid = uid;
        this.sessionToken = sessionToken;
        this.sessionKey = sessionKey;
        this.appId = appId;
        UserPrefs.saveUserCredentials(uid, sessionToken, sessionKey, appId);
    }

    /**
     * 登录成功之后，获取用户资料、“版聊等级”及关注列表
     */
    public void onLogin() {
        // The requests are sent one after another without waiting, and both TCP requests read
        // this.uid, so setSession should come first; their replies come back through
        // responseHandler.
        fetchUserInfo();
        requestUserPVLevel(this.uid, this.responseHandler);
        FansController.getInstance().fetchFollowList();
    }

    /**
     * 更新我的资料
     */
    public void fetchUserInfo() {
        // Replies arrive as sid 0x1800, cid 0x000D, the same pair as the profile broadcast, so
        // both go through handleUserInfoResponse.
        requestUserInfo(this.uid, this.responseHandler);
    }

    /**
     * 清除用户session
     */
    public void clearSession() {
        this.uid = "";
        this.sessionToken = "";
        this.sessionKey = "";
        this.appId = "";
        UserPrefs.saveUserCredentials("", "", "", "");
    }

    /**
     * A null uid is logged and nothing is sent; otherwise the uid string is converted with
     * StringUtils.parseIntOrZero and sent as a number in "uid".
     */
    private void requestUserPVLevel(String uid, TcpResponseHandler responseHandler) {
        if (uid == null) {
            Log.error("TAG_USER_INFO", "fetchUserPVLevel > uid is null", true);
            return;
        }
        JsonData request = JsonData.obtain();
        try {
            request.mJsonData.put("uid", StringUtils.parseIntOrZero(uid));
        } catch (JSONException e) {
            Log.error("TAG_USER_INFO", "fetchUserPVLevel exception!", e, true);
            return;
        }
        // The reply goes to the passed handler, which for onLogin is responseHandler and reaches
        // handlePVLevelResponse.
        TcpHelper.getInstance().send("TAG_USER_INFO", (short) (0xA138),
                (short) (0x0006), request, true, responseHandler);
    }

    private void requestUserInfo(String uid, TcpResponseHandler responseHandler) {
        if (uid == null) {
            Log.error("TAG_USER_INFO", "fetchUserInfo > uid is null", true);
            return;
        }
        JsonData request = JsonData.obtain();
        try {
            // {"uid": 10001}
            request.mJsonData.put("uid", StringUtils.parseIntOrZero(uid));
        } catch (JSONException e) {
            Log.error("TAG_USER_INFO", "fetchUserInfo >", true);
            Log.error("TAG_USER_INFO", e, true);
            return;
        }
        TcpHelper.getInstance().send("TAG_USER_INFO", (short) (0x1800),
                (short) (0x000D), request, true, responseHandler);
    }

    private void handleUserInfoResponse(JsonData jsonData) {
        if (jsonData == null) {
            Log.error("TAG_USER_INFO", "receiveUserInfo > jsonData is null", true);
            return;
        }
        // A missing "result" reads as -1 and is treated as a failure like any other non-zero
        // value.
        int result = jsonData.mJsonData.optInt("result", -1);
        if (result != 0) {
            Log.error("TAG_USER_INFO",
                    String.format(Locale.getDefault(), "receiveUserInfo > result: %d", result), true);
            return;
        }
        UserDetailInfo detailInfo = UserDetailInfo.fromJson(jsonData.mJsonData.toString());
        if (detailInfo == null) {
            Log.error("TAG_USER_INFO", "receiveUserInfo > failed to parse UserDetailInfo", true);
            return;
        }
        // Example: with this.uid "10001", a reply whose uid is "10002" or absent is dropped
        // without storing or posting anything.
        if (detailInfo.uid == null || !detailInfo.uid.equals(this.uid)) {
            // not current runtime user info
            return;
        }
        // The profile is stored in memory, in SdkConfig and in UserPrefs before the event is
        // posted, so listeners see the new values.
        this.userDetailInfo = detailInfo;
        SdkConfig.getInstance().setUserInfo(userDetailInfo);
        saveUserDetailInfo(userDetailInfo);
        EventBus.getDefault().post(new UserDetailEvent(detailInfo));
    }

    /**
     * Broadcasts only reach responseHandler after this call. The nickname broadcast reuses the
     * TAG_USER_INFO_BC tag, so cancelTcpListeners covers it under that tag.
     */
    public void registerReceivers() {
        TcpHelper.getInstance().recvBroadcast("TAG_USER_INFO_BC",
                (short) 0x1800, (short) 0x000D, true, this.responseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_CC_TOKEN_BC", (short) 0x1800,
                (short) 0x0050, true, this.responseHandler);

        // 设置昵称后返回
        TcpHelper.getInstance().recvBroadcast("TAG_USER_INFO_BC", (short) 0x0013,
                (short) 0x0012, true, this.responseHandler);
    }

    private void handlePVLevelResponse(JsonData jsonData) {
        if (jsonData == null) {
            return;
        }
        JSONObject json = jsonData.mJsonData;
        if (json == null) {
            return;
        }
        // Same result rule as the profile reply: only an explicit 0 passes the whole payload to
        // LevelUpdateHandler.
        int result = json.optInt("result", -1);
        if (result != 0) {
            return;
        }
        // 更新版聊等级
        LevelUpdateHandler.onLevelUpdate(jsonData);

    }


    // 更新用户
    // {"uid": 10001, "gender": 0, "nickname": "nickname",
    // "sign": "signature", "birthday": "", "province": "", "city": ""}
    private void sendUpdateUserInfo(int gender, String nickname,
                                    String signature, String birthday, String provine, String city,
                                    TcpResponseHandler responseHandler) {
        JsonData updateUserInfoRequest = JsonData.obtain();
        try {
            updateUserInfoRequest.mJsonData.put("uid", StringUtils.parseIntOrZero(this.uid));
            // Gender is sent as a string even though it is passed as an int.
            updateUserInfoRequest.mJsonData.put("gender", String.valueOf(gender));
            updateUserInfoRequest.mJsonData.put("nickname", nickname);
            updateUserInfoRequest.mJsonData.put("sign", signature);
            updateUserInfoRequest.mJsonData.put("birthday", birthday);
            updateUserInfoRequest.mJsonData.put("province", provine);
            updateUserInfoRequest.mJsonData.put("city", city);
            // The reply goes to the caller's handler, not responseHandler; this class records a
            // nickname change only from the broadcast registered in registerReceivers.
            TcpHelper.getInstance().send("TAG_USER_INFO", (short) 0x1800,
                    (short) 0x0016, updateUserInfoRequest, true, responseHandler);

        } catch (JSONException e) {
            // On a JSON failure nothing is sent; the error is only logged.
            Log.error("TAG_USER_INFO", "updateMyUserInfo > failed to update my user info", true);
            Log.error("TAG_USER_INFO", e, true);
        }
    }

    private void handleNicknameUpdate(JsonData jsonData) {
        if (jsonData == null) {
            return;
        }
        JSONObject json = jsonData.mJsonData;
        if (json == null) {
            return;
        }
        int result = json.optInt("result", -1);
        if (result != 0) {
            return;
        }
        // Set only here and never cleared within this class.
        this.nicknameUpdated = true;
        EventBus.getDefault().post(new UpdateNicknameEvent());
    }


    /**
     * 更新昵称
     */
    public void updateNickname(String nickName, TcpResponseHandler responseHandler) {
        if (this.userDetailInfo == null) {
            Log.error("TAG_USER_INFO", "updateMyNickname > userDetailInfo is null", true);
            return;
        }
        // The other fields are copied from the stored profile so that only the nickname changes.
        UserDetailInfo info = this.userDetailInfo;
        this.sendUpdateUserInfo(info.gender, nickName, info.sign, info.birthday,
                info.province, info.city, responseHandler);
    }

    private void handleCcToken(JsonData jsonData) {
        if (jsonData == null) {
            Log.error("TAG_USER_INFO", "receiverCcToken > jsonData is null", true);
            return;
        }
        int result = jsonData.mJsonData.optInt("result", -1);
        if (result != 0) {
            Log.error("TAG_USER_INFO",
                    String.format(Locale.getDefault(), "receiverCcToken > result: %d", result), true);
            return;
        }
        JSONObject tokenResult = jsonData.mJsonData.optJSONObject("data");
        if (tokenResult == null) {
            return;
        }
        // A missing "cc_token" key stores an empty string.
        String ccToken = tokenResult.optString("cc_token", "");
        AppSettings.setCcToken(ccToken);
        Log.debug("TAG_USER_INFO", "setCcToken", false);
    }

    // <editor-fold desc="Preference">

    private void saveUserDetailInfo(UserDetailInfo info) {
        if (info ==null)return;
        // pUrl is saved twice, as the avatar URL and as the user pUrl.
        UserPrefs.setAvatarUrl(info.pUrl);
        UserPrefs.setNickname(info.nickname);
        UserPrefs.setUserPUrl(info.pUrl);
        UserPrefs.setUserPType(info.pType);
        UserPrefs.setUserCuteId(info.cuteId);
        UserPrefs.setLabel(info.label);
        UserPrefs.setUserGender(info.gender);
    }


    // </editor-fold>

    private TcpResponseHandler responseHandler = new TcpResponseHandler() {

        @Override
        public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
            // Dispatch is by sid first, then cid; any pair not listed here is ignored.
            if (sid == (short) 0xA138) {
                if (cid == (short) 0x0006) {
                    handlePVLevelResponse(jsonData);
                }
            } else if (sid == (short) 0x1800) {
                if (cid == (short) 0x000D) {
                    handleUserInfoResponse(jsonData);
                } else if (cid == (short) 0x0050) {
                    handleCcToken(jsonData);
                }
            } else if (sid == 0x0013) {
                if (cid == (short) 0x0012) {
                    handleNicknameUpdate(jsonData);
                }
            }
        }

        // Timeouts are ignored, so a timed-out request is neither retried nor logged.
        @Override
        public void onTimeout(String tag, short sid, short cid) {
        }
    };

}
