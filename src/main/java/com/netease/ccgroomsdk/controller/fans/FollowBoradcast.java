package com.netease.ccgroomsdk.controller.fans;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;

/**
 * The follow-change broadcast (-24574/23): whom the user now follows (follow 1) or no longer
 * follows.
 */
public class FollowBoradcast extends JsonModel {
    @SerializedName("follow_uid")
    public int anchorUid;
    public int follow;

    public boolean isFollow() {
        return follow == 1;
    }
}
