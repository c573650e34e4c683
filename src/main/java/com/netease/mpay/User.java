package com.netease.mpay;

import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login.model.AccountInfo3;

/**
 * The signed-in user handed to the game's callbacks; the fields of the login result.
 */
public class User {
    public String devId;
    public String uid;
    public String token;
    public int loginType;
    public String bindUid;
    public String clientUsername;
    public String nickname;
    public String avatarUrl;
    public boolean realnameSet;
    public int mobileBindStatus;
    public boolean needAas;
    public String extAccessToken;
    public int platform;
    public boolean isUsed;
    public String extInfoJson;

    public User(UserInfoResult result) {
        this.devId = result.devId;
        this.uid = result.uid;
        this.token = result.token;
        this.loginType = result.loginType;
        this.bindUid = result.bindUid;
        this.clientUsername = result.clientUsername;
        this.nickname = result.nickname;
        this.avatarUrl = result.avatarUrl;
        this.realnameSet = result.realnameSet;
        this.mobileBindStatus = result.mobileBindStatus;
        this.needAas = result.needAas;
        this.extAccessToken = result.extAccessToken;
        this.platform = result.platform;
        this.isUsed = result.isUsed;
        this.extInfoJson = result.extInfoJson;
    }

    public User(String devId, AccountInfo3 account) {
        this(new UserInfoResult(devId, account));
    }
}
