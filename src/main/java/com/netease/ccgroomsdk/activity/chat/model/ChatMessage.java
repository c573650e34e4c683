/*
 * Builds gift chat messages from JSON and routes them by value. fromJson copies sender, level and
 * badge fields and attaches a GiftMessageModel. parseMessage and parseMessages then add a display
 * nick and rendered content through RoomMsgUtils.buildGiftMessage. filterByPrice splits a list:
 * low-value gifts from other senders are rendered and collected, and the rest go to a callback.
 * Badge JSON feeds parseBadge, which also replaces the PrivilegeInfo.
 */
package com.netease.ccgroomsdk.activity.chat.model;

import android.text.Spanned;

import androidx.annotation.NonNull;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.chat.RoomMsgUtils;
import com.netease.ccgroomsdk.OooO0OO.model.MessageRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessage {

    public int msgType;
    public String fromId;
    public String displayNick;
    public Spanned spannedNick;
    public Spanned spannedSummary;
    public Spanned spannedText;
    public ChatContent content;
    public int imageType;
    public CustomFaceModel customFace;
    public GiftMessageModel giftMessage;
    public Spanned renderedContent;
    public long timestamp;
    public int role;
    public int guardLevel;
    public int nobelLevel;
    public int ccId = 0;
    public int lampId;
    public MessageRule extraInfo = null; //消息提示信息
    public int badgeLevel = 0; // 头衔
    public String badgeName = null;
    public boolean isAnonymous = false; // 是否匿名
    public boolean stealth = false; // 隐身
    private PrivilegeInfo privilegeInfo = new PrivilegeInfo();//特权头衔信息等级。

    public interface ChatMessageCallback {
        void onMessage(final ChatMessage message);
    }


    /**
     * A gift goes into the returned list, with rendered content built, when giftPrice × 1000 ×
     * giftNum is below giftVideoThreshold and its sender differs from fromId; every other gift
     * message goes to callback.onMessage. Null entries and messages without giftMessage are
     * skipped. Throws NullPointerException when the list or callback is null or the list is empty,
     * and returns null rather than an empty list when nothing is collected.
     */
    public static List<ChatMessage> filterByPrice(List<ChatMessage> showMessageList, ChatMessageCallback callback, float giftVideoThreshold, String fromId) {
        if (showMessageList == null || callback == null || showMessageList.size() == 0) {
            throw new NullPointerException("param must not null....");
        }
        List<ChatMessage> funnyList = new ArrayList<>();
        for (int i=0; i < showMessageList.size(); i++) {
            final ChatMessage message = showMessageList.get(i);
            if (message == null) {
                continue;
            }

            if (message.giftMessage != null) {
                // For example giftPrice 0.5 and giftNum 2 give 1000, so with a threshold of 2000 a
                // message from another sender is collected.
                boolean isRomLimited = (message.giftMessage.giftPrice * 1000f * message.giftMessage.giftNum < giftVideoThreshold);
                if (isRomLimited && !fromId.equals(message.fromId)) { //阈值判断
                    message.renderedContent = RoomMsgUtils.buildGiftMessage(CCGRoomSDKMgr.mContext, message, message.giftMessage, true);

                    funnyList.add(message);
                } else {
                    callback.onMessage(message);
                }
            }
        }
        return  funnyList.size() == 0 ? null : funnyList;
    }

    /**
     * Every message built here gets msgType 2, the current time as timestamp and a
     * GiftMessageModel; missing keys fall back to optInt's 0 and optString's empty string, and
     * stealth is true only for the value 1.
     */
    public static ChatMessage fromJson(@NonNull JSONObject giftObj) {
        String fromId = giftObj.optString("fromid");
        GiftMessageModel giftMessage = GiftMessageModel.create(giftObj);

        ChatMessage msg = new ChatMessage();
        msg.fromId = fromId;
        msg.timestamp = System.currentTimeMillis();
        msg.role = giftObj.optInt("role");
        giftObj.optInt("iself_guard_level");
        msg.nobelLevel = giftObj.optInt("iself_nobel_level");
        giftObj.optInt("fromptype");
        giftObj.optString("frompurl");
        msg.lampId = giftObj.optInt("lampid");
        msg.ccId = giftObj.optInt("ccid");
        msg.stealth = giftObj.optInt("stealth") == 1;
        String badgeStr = giftObj.optString("badge");
        // The badge arrives as a JSON string, so it is parsed before parseBadge reads badgeInfo
        // from it; an empty string or a null parse result leaves badgeLevel 0 and badgeName null.
        if (StringUtils.isNotEmpty(badgeStr)) {
            // 头衔
            JSONObject badgeJson = StringUtils.parseJsonObject(badgeStr);
            if (badgeJson != null) {
                msg.parseBadge(badgeJson);
            }
        }
        msg.msgType = 2;
        msg.giftMessage = giftMessage;

        return msg;
    }

    public static ChatMessage parseMessage(JSONObject giftObj, boolean isLandScape, boolean addAdditionalSpace) {
        if (giftObj == null) {
            return null;
        }
        ChatMessage msg = fromJson(giftObj);
        msg.displayNick = maskNick(msg.giftMessage.fromNick, isLandScape);
        msg.renderedContent = RoomMsgUtils.buildGiftMessage(CCGRoomSDKMgr.mContext, msg, msg.giftMessage, addAdditionalSpace);

        return msg;
    }
    /**
     * 批量解析礼物消息
     */
    public static List<ChatMessage> parseMessages(JSONArray giftArr, boolean isLandScape, boolean addAdditionalSpace) {
        // Returns null, not an empty list, for a null or empty array; otherwise it builds one
        // message per index, the same way parseMessage does.
        if (giftArr == null || giftArr.length() == 0) {
            return null;
        }

        List<ChatMessage> messages = new ArrayList<>();

        for (int i = 0 ; i<giftArr.length(); i++) {
            JSONObject giftObj = giftArr.optJSONObject(i);

            ChatMessage msg = fromJson(giftObj);
            msg.displayNick = maskNick(msg.giftMessage.fromNick, isLandScape);
            msg.renderedContent = RoomMsgUtils.buildGiftMessage(CCGRoomSDKMgr.mContext, msg, msg.giftMessage, addAdditionalSpace);
            messages.add(msg);
        }

        return messages;
    }

    /**
     * The nick is passed to StringUtils.ellipsize with 13 only in landscape and only when it is
     * longer than 14 characters; a 20-character nick is shortened, a 14-character one is kept.
     */
    private static String maskNick(String nick, boolean isLandScape) {
        String resultNick = nick;
        if (isLandScape && nick.length() > 14) {
            resultNick = StringUtils.ellipsize(nick, 13);
        }
        return resultNick;
    }

    public PrivilegeInfo getPrivilegeInfo() {
        return privilegeInfo;
    }

    private void setPrivilegeInfo(PrivilegeInfo privilegeInfo) {
        this.privilegeInfo = privilegeInfo;
    }

    /**
     * 解析头衔和特权信息
     */
    public void parseBadge(JSONObject obj) {
        if (obj != null) {
            JSONObject badgeInfo = obj.optJSONObject("badgeInfo");
            if (badgeInfo != null) {
                this.badgeLevel = badgeInfo.optInt("level");
                this.badgeName = badgeInfo.optString("badgename");
                badgeInfo.optString("anchor_uid");
                // privilegeInfo is read from the outer object, beside badgeInfo, and only when
                // badgeInfo exists; a missing key gives a PrivilegeInfo with level 0.
                PrivilegeInfo privilegeInfo = new PrivilegeInfo(obj.optJSONObject(PrivilegeInfo.KEY_PRIVILEGE_INFO));
                setPrivilegeInfo(privilegeInfo);
            }
        }
    }
}
