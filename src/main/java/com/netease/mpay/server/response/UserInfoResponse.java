/*
 * The user and login state the server returns for an account, plus helpers built only on those
 * fields. They answer whether an SMS step is needed, whether the account passes a set of checks,
 * which message to show, and whether guest credentials came back. verifyInfo and guestInfo may be
 * null and are checked before use.
 */
package com.netease.mpay.server.response;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.login.model.CouponBook;
import com.netease.mpay.data.util.ProtocolUtils;

import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse2 {
    public String avatarUrl;
    public int accountType;
    public String nickname;
    public String accountName;
    @Nullable
    public String smsHint;
    public String refreshToken;
    public boolean fastLogin = false;
    public String dialogMessage = null;
    public String secondaryToken = null;
    public VerifyInfo verifyInfo;
    public String tipsText = null;
    public Boolean enabled;
    public boolean verified;
    public boolean hasSecondaryPassword;
    public long expireTime;
    public int loginCount = 0;
    public ArrayList<CouponBook.Coupon> bindTypes;
    public String pendingMessage = null;

    public String token;
    public String mobile;;
    public int retryCount;
    public int status = -1;

    @Nullable
    public GuestInfo guestInfo;

    public boolean needsSmsVerify() {
        return verifyInfo != null && verifyInfo.isRequired(VerifyInfo.VerifyType.VERIFY_SMS);
    }

    /**
     * Every condition must hold: userId is non-empty, ProtocolUtils does not treat retryCount as
     * blocked, mobile is non-empty, and userId matches neither mobile nor secondaryToken.
     */
    public boolean isValidAccount(String userId) {
        return !TextUtils.isEmpty(userId)
                && !ProtocolUtils.isBlocked(retryCount)
                && !TextUtils.isEmpty(mobile)
                && !TextUtils.equals(userId, mobile)
                && !TextUtils.equals(userId, secondaryToken);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only when verify info exists with a positive count and no SMS verification is required.
     */
    public boolean hasVerifyInfo() {
        return verifyInfo != null && verifyInfo.getCount() > 0 && !needsSmsVerify();
    }

    public String sessionId;
    public boolean autoLogin = false;

    /**
     * A retryCount of 7 picks dialogMessage and any other value picks pendingMessage; either one
     * may be null.
     */
    public String getDisplayMessage() {
        return 7 == retryCount ? dialogMessage : pendingMessage;
    }

    public boolean showDialog = true;
    public String loginUrl = null;
    public String bindUrl = null;
    public String unbindUrl = null;

    public String realName;
    public int bindState;
    public boolean loginFlagG;
    public boolean loginFlagH;

    /**
     * Both the guest id and the guest token must be non-empty.
     */
    public boolean hasGuestInfo() {
        return guestInfo != null && !TextUtils.isEmpty(guestInfo.id) && !TextUtils.isEmpty(guestInfo.token);
    }
}
