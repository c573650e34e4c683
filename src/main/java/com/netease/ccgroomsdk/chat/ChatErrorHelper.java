/*
 * Turns a failed chat-send reply into toast text and reads the reply's admin flag. getErrorMessage
 * uses buildErrorText to pick local text for the result code, then passes that text with the code
 * to OnlineStringConfig.getErrorString for the 515/7 command. hasAdminFlag and the 771 branch both
 * read the is_admin field of the nested js object.
 */
package com.netease.ccgroomsdk.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.OnlineStringConfig;
import com.netease.ccgroomsdk.config.ProductProfile;

import org.json.JSONObject;

/**
 * 聊天发送异常错误处理
 */
class ChatErrorHelper {

    /**
     * 通过错误码组合相应的错误信息
     */
    @Nullable
    public static String getErrorMessage(@NonNull JsonData jsonData) {
        // Reads the same result field that ChatController switches on; a missing value reads as 0
        // and gets the unknown-error text.
        int errorCode = jsonData.mJsonData.optInt("result");
        return OnlineStringConfig.getErrorString((short) 515, (short) 7, errorCode, buildErrorText(errorCode, jsonData));
    }

    /**
     * 返回数据 js 中是否带有管理员标记
     */
    public static boolean hasAdminFlag(JsonData jsonData) {
        JSONObject jsObject = getJsObject(jsonData);
        return isAdmin(jsObject);
    }

    private static JSONObject getJsObject(JsonData jsonData) {
        // Returns null when the reply has no js object, and isAdmin treats that as not admin.
        return jsonData.mJsonData.optJSONObject("js");
    }

    @Nullable
    @VisibleForTesting
    private static String buildErrorText(int errorCode, JsonData jsonData) {
        String displayText = null;
        switch (errorCode) {
            case 1: {
                displayText = AppResHelper.getString(R.string.ccgroomsdk__tip_chat_not_login, ProductProfile.appDisplayName);
                break;
            }
            case 16: {
                displayText = AppResHelper.getString(R.string.ccgroomsdk__tip_send_chat_filter_key);
                break;
            }
            case 771: {
                JSONObject jsObject = getJsObject(jsonData);
                // With the admin flag set, the interval text is built with js.limit; without it,
                // the generic unknown-error text is used with code 771.
                if (isAdmin(jsObject)) {
                    displayText = AppResHelper.getString(R.string.ccgroomsdk__tip_send_msg_tourists_interval, jsObject.optString("limit"));
                } else {
                    displayText = AppResHelper.getString(R.string.ccgroomsdk__tip_send_chat_unknown_error, errorCode);
                }
                break;
            }
            case 1537: {
                displayText = AppResHelper.getString(R.string.ccgroomsdk__tips_send_chat_user_band);
                break;
            }
            case 1548: { // 发送聊天间隔过短
                JSONObject jsObject = getJsObject(jsonData);
                if (jsObject != null) {
                    // Text is built only when left_time is positive; left_time 0 or a missing
                    // value leaves displayText null.
                    int restTime =jsObject.optInt("left_time");
                    if (restTime > 0) {
                        int limitTime =jsObject.optInt("limit");
                        displayText = AppResHelper.getString(R.string.ccgroomsdk__tip_chat_interval_un_login, limitTime, restTime);
                    }
                }
                break;
            }
            case 424: {
                displayText = AppResHelper.getString(R.string.ccgroomsdk__tip_send_chat_room_band, jsonData.mJsonData.optString("reason"));
                break;
            }
            default: {
                displayText = AppResHelper.getString(R.string.ccgroomsdk__tip_send_chat_unknown_error, errorCode);
                break;
            }
        }

        return displayText;
    }

    private static boolean isAdmin(JSONObject jsObject) {
        // Defaults to -1 so that a missing field counts as not admin; only exactly 1 counts as
        // admin.
        return jsObject != null && jsObject.optInt("is_admin", -1) == 1;
    }
}
