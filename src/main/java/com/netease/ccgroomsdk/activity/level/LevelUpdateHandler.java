/*
 * Saves the current user's two level values, taken from the "data" object of a pushed JSON
 * message, into user preferences.
 */
package com.netease.ccgroomsdk.activity.level;

import androidx.annotation.NonNull;

import com.netease.cc.common.tcp.JsonData;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import org.json.JSONObject;

public class LevelUpdateHandler {
    public static void onLevelUpdate(@NonNull JsonData data) {
        JSONObject jsonData = data.mJsonData.optJSONObject("data");
        if (jsonData != null) {
            String uid = jsonData.optString("uid");
            String myUid = UserInfoController.getInstance().uid;
            // Messages about other users are ignored; a missing p_lv or v_lv reads as 0 through
            // optInt and is still saved.
            if (uid.equals(myUid)) {
                int pLevel = jsonData.optInt("p_lv");
                int vLevel = jsonData.optInt("v_lv");
                UserPrefs.setUserPLevel(pLevel);
                UserPrefs.setUserVLevel(vLevel);
            }
        }
    }
}
