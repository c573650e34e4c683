/*
 * Gson model pairing a guid with a string-keyed map of FriendInfo read from friend_info.
 */
package com.netease.gameforums.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class GameFriendInfo {
   public String guid;
   @SerializedName("friend_info")
    public HashMap<String, FriendInfo> friendInfos;

}
