/*
 * Runs the room chat send path and tracks mute state. sendChat checks the text, the attached
 * fragment's phone-binding guard, the ban flags and the limits set through setChatConfig, then
 * sends over TCP and records the send time. One shared TcpResponseHandler routes the send reply
 * (515/7) to handleSendResponse, which shows toasts, posts a self-echo event and may post a
 * config-refresh event. The same handler routes the ban broadcast (517/-16379) to
 * handleBanBroadcast, which updates userBanStatus and pushes a notice into the room feed.
 * Registrations happen in onAttached and are cancelled by tag in onReleased, while release resets
 * the ban flags, fragment and config.
 */
package com.netease.ccgroomsdk.chat;

import android.app.Activity;
import android.widget.Toast;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.HtmlCompat;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.bindphone.prompt.BindPhonePrompt;
import com.netease.ccgroomsdk.activity.chat.model.ChatMessage;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;
import com.netease.ccgroomsdk.roomdata.RoomDataController;

import app.ui.ToastUtil2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatController extends BaseRoomController {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object; releaseInstance sets it back to null.
     */
    private static volatile ChatController instance;
    /**
     * Set by attachFragment and cleared by release; sendChat needs it to get the activity, and the
     * 1549 reply path checks it for null first.
     */
    private CCGRoomFragment fragment;
    // 1 允许发言, 2 禁言
    private int chatBanStatus = 1;
    /**
     * Uses the same 1/2 values as chatBanStatus but applies to the current user only; it is set
     * from ban broadcasts whose uid matches that user, and it blocks sending even for roles of 300
     * and above.
     */
    private int userBanStatus = 1;
    /**
     * Server limits keyed by numeric strings; while this is null, checkSendRules lets every
     * message through to the server.
     */
    private JSONObject chatConfig = null;
    /**
     * Wall-clock millis of the last accepted send; it starts at 0, so the first interval check
     * sees a very large elapsed time and passes.
     */
    private long lastSendTime;
    /**
     * Result codes for which postResultEvent skips the refresh even when the reply carries the
     * admin flag.
     */
    private Set<Integer> noRefreshCodes = new HashSet<>(Arrays.asList(16, 1537, 424, 427));// 不刷新配置的错误码

    /**
     * Calls release before dropping the reference, so the next getInstance builds a fresh
     * controller with default state.
     */
    public static void releaseInstance(){
        if (instance != null) {
            instance.release();
            instance= null;
        }
    }

    private ChatController() {

    }


    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check stops
     * two threads that both saw null from creating two instances.
     */
    public static ChatController getInstance() {
        if (instance == null) {
            synchronized (ChatController.class) {
                if (instance == null) {
                    instance = new ChatController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReleased() {
        // Cancels by the same tags used in onAttached; the tags must stay in sync with those
        // registrations.
        TcpHelper.getInstance().cancel("TAG_REQUEST_ALL_BAN_CHAT");
        TcpHelper.getInstance().cancel("TAG_ALL_BAN_CHAT_BC");
        TcpHelper.getInstance().cancel("TAG_USER_BAN_CHAT_BC");
    }

    @Override
    protected void release() {
        super.release();
        // Puts both flags back to 1 (allowed) so that no mute state carries over into the next
        // room.
        chatBanStatus = 1;
        userBanStatus = 1;
        fragment = null;
        chatConfig = null;
    }

    @Override
    public void onAttached() {
        // All three registrations share responseHandler, which chooses its action by sid and cid;
        // the tags are what onReleased uses to cancel them.
        TcpHelper.getInstance().recvBroadcast("TAG_REQUEST_ALL_BAN_CHAT", (short) 517, (short) 5, true, responseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_ALL_BAN_CHAT_BC", (short) 517, (short) -16382, true, responseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_USER_BAN_CHAT_BC", (short) 517, (short) -16379, true, responseHandler);
    }

    /**
     * 发送聊天内容
     */
    private void sendChatContent(String content) {
        // Keys are numeric strings; the level, badge and nameplate values are read from UserPrefs
        // and sent as strings.
        JsonData jsonData = new JsonData();
        try {
            jsonData.mJsonData.put("4", content);
            jsonData.mJsonData.put("21", "\u5b8b\u4f53;12;400;0;0;0;30;30;30;0");
            jsonData.mJsonData.put("17", "72");
            jsonData.mJsonData.put("29", String.valueOf(UserPrefs.getVLevel()));
            jsonData.mJsonData.put("30", String.valueOf(UserPrefs.getPLevel()));
            jsonData.mJsonData.put("28", String.valueOf(UserPrefs.getWealthLevel()));
            jsonData.mJsonData.put("99", String.valueOf(UserPrefs.getBadgeInfo()));
            jsonData.mJsonData.put("35", String.valueOf(UserPrefs.getNameplate()));
            Log.debug("sendChatContent", jsonData.toString());
            // The reply comes back on responseHandler as sid 515 and cid 7 and is passed to
            // handleSendResponse; a timeout only shows a toast.
            TcpHelper.getInstance().send("TAG_CHAT_MSG_SEND", (short) 515, (short) 7, jsonData, true, responseHandler);
        } catch (JSONException e) {
            Log.error("TAG_ROOM_MSG_SEND", e.getMessage(), false);
        }
    }

    /**
     * 发送前 客户端检测各种限制
     */
    private boolean checkSendRules(String content) {
        // Shows a toast and returns false at the first rule that fails. Anonymous users (role 0)
        // get their own rules first, then every non-admin goes through the interval rule and the
        // general length rule.
        if (chatConfig == null) {
            return true; // 没有发送配置限制, 发起聊天方案由服务器限制
        }
        if (RoomDataController.getInstance().roleInCurrentSubCid >= 300) {
            return true; // 管理员不受一些限制
        }

        if (RoomDataController.getInstance().roleInCurrentSubCid == 0) { // 匿名用户限制
            Object needLogin = chatConfig.opt(String.valueOf(4113));
            // If the key is absent, anonymous users may send; only a present value that parses to
            // 0 blocks them.
            if (needLogin != null && StringUtils.parseIntOrZero(String.valueOf(needLogin)) == 0) {
                String text = AppResHelper.getString(R.string.ccgroomsdk__tip_chat_banned_un_login);
                ToastUtil2.showToast(CCGRoomSDKMgr.mContext, text, Toast.LENGTH_SHORT);
                return false;
            }

            Object msgLimitLen = chatConfig.opt(String.valueOf(4114));
            if (msgLimitLen != null) {
                int msgLen = StringUtils.parseIntOrZero(String.valueOf(msgLimitLen));
                // The limit counts String.length characters: with a limit of 10, an 11-character
                // text is refused.
                if (msgLen != 0 && content.length() > msgLen) { // 长度为 0 不做限制
                    String text = AppResHelper.getString(R.string.ccgroomsdk__tip_chat_len_limit_un_login, msgLen);
                    ToastUtil2.showToast(CCGRoomSDKMgr.mContext, text, Toast.LENGTH_SHORT);
                    return false;
                }
            }

            Object cannotContainAddr = chatConfig.opt(String.valueOf(4115));
            if (cannotContainAddr != null) {
                int isContainAd = StringUtils.parseIntOrZero(String.valueOf(cannotContainAddr));
                // The check is on only when the value is 1, and it is a case-sensitive substring
                // test for the five markers.
                if (isContainAd == 1 && (content.contains("www.") || content.contains("http:") || content.contains("https:") || content.contains("ftp:") || content.contains("cc:"))) {
                    String text = AppResHelper.getString(R.string.ccgroomsdk__tip_chat_has_link_un_login);
                    ToastUtil2.showToast(CCGRoomSDKMgr.mContext, text, Toast.LENGTH_SHORT);
                    return false;
                }
            }
        }

        Object chatIntervalLimit = chatConfig.opt(String.valueOf(1025));
        if (chatIntervalLimit != null) {
            int limitTime = StringUtils.parseIntOrZero(String.valueOf(chatIntervalLimit));
            // Seconds left are the limit minus the whole seconds since the last send. For example,
            // a limit of 5 and a send 2.7 s ago give 5 - 2 = 3, so the message is refused and 3 is
            // shown; after 5 s or more the result is 0 or less and the send goes ahead.
            int restTime = limitTime - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
            if (restTime > 0) {
                String text = AppResHelper.getString(R.string.ccgroomsdk__tip_send_chat_time_interval, limitTime, restTime);
                ToastUtil2.showToast(CCGRoomSDKMgr.mContext, text, Toast.LENGTH_SHORT);
                return false;
            }
        }

        Object msgLength = chatConfig.opt(String.valueOf(4102));
        if (msgLength != null) {
            int msgLen = StringUtils.parseIntOrZero(String.valueOf(msgLength));
            // Applies to every non-admin role, including anonymous users who already passed the
            // 4114 check.
            if (msgLen != 0 && content.length() > msgLen) { // 长度为 0 不做限制
                String text = AppResHelper.getString(R.string.ccgroomsdk__tip_chat_len_limit, msgLen);
                ToastUtil2.showToast(CCGRoomSDKMgr.mContext, text, Toast.LENGTH_SHORT);
                return false;
            }
        }

        return true;
    }

    @Override
    public void attachFragment(CCGRoomFragment fragment) {
        super.attachFragment(fragment);
        this.fragment = fragment;
    }

    /**
     * 用户发送聊天消息
     */
    public void sendChat(String text) {
        // Null or empty text is dropped silently, before any toast is shown.
        if (!StringUtils.isNotEmpty(text)) {
            return;
        }
        // Requires a fragment attached via attachFragment; otherwise this dereferences null.
        Activity activity = fragment.getActivity();
        // Stops here when the phone-binding guard returns true.
        if (BindPhonePrompt.showChatGuard(activity)) {
            return;
        }

        // && binds tighter than ||, so a room-wide ban stops only roles below 300, while a
        // personal ban stops everyone.
        if (RoomDataController.getInstance().roleInCurrentSubCid < 300 && chatBanStatus == 2
                || userBanStatus == 2) {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_chat_banned, Toast.LENGTH_LONG);
            return;
        }

        if (!checkSendRules(text)) {
            return;
        }

        // Emotion codes are rewritten only after the rules ran, so the length limits apply to the
        // text as the user typed it.
        String sendText = RoomMsgUtils.replaceEmotionCodes(text);

        sendChatContent(sendText);
        // Set as soon as the request is handed to TCP rather than when the server confirms it, so
        // a failed or timed-out send still starts the interval.
        lastSendTime = System.currentTimeMillis();
    }

    /**
     * 设置服务器聊天配置
     */
    public void setChatConfig(JSONObject jsObject) {
        // Replaces the whole config at once; passing null turns off the client-side checks.
        chatConfig = jsObject;
    }

    /**
     * 发聊天后服务器返回结果
     */
    private void handleSendResponse(JsonData jsonData) {
        if (jsonData == null || jsonData.mJsonData == null) {
            return;
        }

        // A missing result reads as 0 through optInt and is handled as success.
        int result = jsonData.mJsonData.optInt("result");
        switch (result) {
            case 0: {
                JSONObject props = jsonData.mJsonData.optJSONObject("props");
                if (props != null) {
                    // 返回中的 uid 与当前用户一致, 则是自己的聊天广播包
                    String uid = props.optString("129");
                    if (StringUtils.isNotEmpty(uid) && uid.equals(UserPrefs.getCurrentUserKeySuffix())) {
                        ChatUpdateEvent.post();
                    }
                }
            }
            break;
            // No toast is shown for this code, and the dialog is skipped when no fragment is
            // attached.
            case 1549: { // 需要绑定手机号码
                if (fragment != null) {
                    BindPhonePrompt.showNoBindPhoneDialog(fragment.getActivity());
                }
                break;
            }
            default: {
                // A null message shows nothing; for example, code 1548 with a left_time that is
                // not positive.
                String errorMsg = ChatErrorHelper.getErrorMessage(jsonData);
                if (errorMsg != null) {
                    ToastUtil2.showToast(CCGRoomSDKMgr.mContext, errorMsg, Toast.LENGTH_SHORT);
                }
                break;
            }
        }

        // Runs for every result, including 1549 and the error codes, after any toast has been
        // shown.
        postResultEvent(result, jsonData);
    }

    /**
     * Posts ChatPanelConfig when the result is 0, or when the reply's js object has is_admin set
     * to 1 and the code is not in noRefreshCodes. For example, 771 with is_admin 1 refreshes,
     * while 424 with is_admin 1 does not.
     */
    private void postResultEvent(int result, JsonData jsonData) {
        // 成功情况下一定刷新
        boolean needRefreshing = (result == 0);

        // 指定错误码不刷新
        if (!this.noRefreshCodes.contains(result) && ChatErrorHelper.hasAdminFlag(jsonData)) {
            needRefreshing |= true;
        }

        if (needRefreshing) {
            EventBus.getDefault().post(new ChatPanelConfig());
        }
    }

    /**
     * 处理禁言状态的广播
     */
    private void handleBanBroadcast(JsonData jsonData) {
        if (jsonData == null) {
            return;
        }
        String opt = jsonData.mJsonData.optString("opt");
        int uid = jsonData.mJsonData.optInt("uid");

        // A broadcast that has no opt or has uid 0 is ignored completely.
        if (!StringUtils.isNotEmpty(opt) || uid == 0) {
            return;
        }

        // Non-numeric opt is parsed with a default of 1, the allowed value.
        int optInt = StringUtils.parseIntOrDefault(opt, 1);

        // Compares the numeric uid with the current user's key suffix; only a match changes this
        // user's personal mute, while the notice below is sent for any uid.
        if (uid == StringUtils.parseIntOrZero(UserPrefs.getCurrentUserKeySuffix())) {
            userBanStatus = optInt;
        }

        String srcNick = jsonData.mJsonData.optString("src_nick");
        String dstNick = jsonData.mJsonData.optString("dst_nick");

        if (optInt == 1) {
            // A notice is built only when both nicknames are present; it is message type 5, and
            // its HTML-formatted text is set as spannedNick.
            if (StringUtils.isNotEmpty(srcNick) && StringUtils.isNotEmpty(dstNick)) {
                ChatMessage message = new ChatMessage();
                message.msgType = 5;
                message.spannedNick = HtmlCompat.fromHtml(AppResHelper.getString(R.string.ccgroomsdk__txt_manager_enable_chat, srcNick, dstNick));
                RoomMessageManager.getInstance().dispatchMessage(message);
            }

        } else if (optInt == 2) {
            if (StringUtils.isNotEmpty(srcNick) && StringUtils.isNotEmpty(dstNick)) {
                ChatMessage message = new ChatMessage();
                message.msgType = 5;

                message.spannedNick = HtmlCompat.fromHtml(AppResHelper.getString(R.string.ccgroomsdk__txt_manager_disable_chat, srcNick, dstNick));
                RoomMessageManager.getInstance().dispatchMessage(message);

            }
        }
    }

    /**
     * Shared by the send call and all three broadcast registrations; it chooses its action by sid
     * and cid, not by the caller tag.
     */
    private TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String caller, short sid, short cid, JsonData jsonData) {

            if (sid == 515 && cid == 7) { // 发聊天回调
                handleSendResponse(jsonData);
            } else if (sid == 517 && cid == -16379) { //禁言广播

                handleBanBroadcast(jsonData);
            }
        }

        @Override
        public void onTimeout(String caller, short sid, short cid) {
            // Only timeouts on the send command produce user feedback.
            if (sid == 515 && cid == 7) {
                ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "Send chat timeout!", Toast.LENGTH_LONG);
            }
        }
    };

}
