package com.netease.ccgroomsdk.controller.uinfo.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;

/**
 * The signed-in user's profile as the user-info reply (0x1800/0x000D) carries it; fields with
 * their JSON keys.
 */
public class UserDetailInfo extends JsonModel {
    public String uid;
    public String nickname;
    @SerializedName("purl")
    public String pUrl;
    @SerializedName("ptype")
    public int pType;
    @SerializedName("cuteid")
    public int cuteId;
    public String label;
    public int gender;
    public String sign;
    public String birthday;
    public String province;
    public String city;

    /** Null when the text is not a profile. */
    public static UserDetailInfo fromJson(String json) {
        try {
            return parseObject(json, UserDetailInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
