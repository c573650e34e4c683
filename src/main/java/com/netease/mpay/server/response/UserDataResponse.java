package com.netease.mpay.server.response;

import com.netease.mpay.login.model.CouponBook;

/**
 * The user's data as the server answers UserInfoRequest: the account's ids and switches, its
 * role, coupons and balance, and the time the data was last changed.
 */
public class UserDataResponse extends BaseResponse2 {
    public String uid;
    public String accountId;
    public boolean statEnabled;
    public boolean needVerify;
    public boolean netTestReportEnabled;
    public boolean smsLogin;
    public String roleName;
    public String roleValue;
    public CouponBook couponBook;
    public long lastTimestamp;
    public long balance;
    public boolean balanceUpdated;
    public long balanceTtl;

    public UserDataResponse() {
    }
}
