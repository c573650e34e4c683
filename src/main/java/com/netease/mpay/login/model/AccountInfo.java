package com.netease.mpay.login.model;

import com.netease.mpay.server.response.UserDataResponse;

import java.util.HashMap;

/**
 * The signed-in user's data from the server (LoadUserDataTask): ids, the stat, verify, net-test
 * and SMS switches, the game role and coupons, and the time the server last changed them.
 */
public class AccountInfo extends BaseModel {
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
    /** Until when the data holds (ms; 0: fetch again) and the server config version it goes with. */
    public long expireTime;
    public long configVersion;
    /** Whether the login dialog's privacy agreement starts ticked (LoginPresenter). */
    public boolean autoLogin;

    public void fill(UserDataResponse data) {
        uid = data.uid;
        accountId = data.accountId;
        statEnabled = data.statEnabled;
        needVerify = data.needVerify;
        netTestReportEnabled = data.netTestReportEnabled;
        smsLogin = data.smsLogin;
        roleName = data.roleName;
        roleValue = data.roleValue;
        couponBook = data.couponBook;
        lastTimestamp = data.lastTimestamp;
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, "1", uid);
        putString(map, "2", accountId);
        putBoolean(map, "3", statEnabled);
        putBoolean(map, "4", needVerify);
        putBoolean(map, "5", netTestReportEnabled);
        putBoolean(map, "6", smsLogin);
        putString(map, "7", roleName);
        putString(map, "8", roleValue);
        putModel(map, "9", couponBook);
        putLong(map, "10", lastTimestamp);
        putLong(map, "11", expireTime);
        putLong(map, "12", configVersion);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        uid = removeString(map, "1");
        accountId = removeString(map, "2");
        statEnabled = removeFlag(map, "3");
        needVerify = removeFlag(map, "4");
        netTestReportEnabled = removeFlag(map, "5");
        smsLogin = removeFlag(map, "6");
        roleName = removeString(map, "7");
        roleValue = removeString(map, "8");
        couponBook = (CouponBook) loadModel(map, "9", Encoding.RAW, new ModelLoader<CouponBook>() {
            @Override
            public CouponBook create(ModelLoader.LoadContext context) {
                return new CouponBook();
            }
        }, ctx);
        lastTimestamp = removeLong(map, "10", 0);
        expireTime = removeLong(map, "11", 0);
        configVersion = removeLong(map, "12", 0);
    }
}
