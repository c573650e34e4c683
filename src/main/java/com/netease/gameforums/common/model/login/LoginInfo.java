/*
 * Gson-mapped login result holding the account and CC tokens, plus a map of bound roles, each with
 * its own token, bind time and role info.
 */
package com.netease.gameforums.common.model.login;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.model.FriendInfo;

import java.util.HashMap;

/**
 * 登录信息
 */
public class LoginInfo {

    /**
     * 登录成功后登录要使用到的accountToken
     */
    @SerializedName("account_token")
    public String token;

    /**
     * Cc登录token
     */
    @SerializedName("cc_token")
    public String ccToken;

    /**
     * Being transient, Gson neither reads nor writes this field, so it stays null after parsing
     * until code sets it.
     */
    public transient String uniAccount;

    /**
     * 当前帐号绑定的角色列表
     */
    @SerializedName("bind_info")
    public HashMap<String, BindRoleDetailInfo> bindRoleInfoMaps;

    public static class BindRoleDetailInfo {
        /**
         * loginToken
         */
        public String token;

        /**
         * 绑定时间
         */
        @SerializedName("bind_time")
        public long bindTime;

        /**
         * 角色信息
         */
        @SerializedName("info")
        public FriendInfo friendInfo;
    }
}
