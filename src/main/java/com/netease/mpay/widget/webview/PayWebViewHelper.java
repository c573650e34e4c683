/*
 * Holds a web payment page's result code, channel state, extra data and an enabled flag, and sends
 * a tracking event that describes the outcome. The setters for the result code and channel report
 * whether the stored value changed, and resolveState combines the two values. showResult reads
 * game and user records from a per-game Database, maps the result code to a status string, and
 * then makes either a plain or a bound-role tracking call.
 */
package com.netease.mpay.widget.webview;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.SdkConfig;
import com.netease.mpay.storage.Database;
import com.netease.mpay.storage.model.GameInfo;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.widget.StatReporter;

/**
 * Keeps the payment result state of a web page and reports it.
 * A state value of -10 means it has not been set.
 */
public class PayWebViewHelper {
    private boolean enabled = true;
    private int resultCode = -10;
    private int channel = -10;
    private String extraData = null;

    PayWebViewHelper() {
    }

    /**
     * Maps result code 0 to success, 1 to fail, and any other value, including the unset -10, to
     * unknown; the flag picks the cz_ or zf_ form of each string.
     */
    private String statusText(boolean aboutExchange) {
        switch (resultCode) {
            case 0:
                return aboutExchange ? "cz_success" : "zf_success";
            case 1:
                return aboutExchange ? "cz_fail" : "zf_fail";
            default:
                return aboutExchange ? "cz_weizhi" : "zf_weizhi";
        }
    }

    int resolveState() {
        // An unset result counts as 2 here, so resultCode -10 with channel 3 returns 3, while
        // resultCode -10 with channel -10 falls through and returns -10.
        int st = resultCode == -10 ? 2 : resultCode;

        // the channel state is used only when the resolved state is 2; otherwise the raw result code is returned
        if (channel != -10 && 2 == st) {
            return channel;
        }
        return resultCode;
    }

    void showResult(Activity act, String gameId, String lastLoginUserId, boolean isCharge, String boundRoleId) {
        final Database res = new Database(act, gameId);
        GameInfo acctBrief = res.gameInfoTable().read();
        // Nothing is reported when the stored game info has tracking turned off or when the last
        // login user is not in the user table.
        if (!acctBrief.trackingEnabled) {
            return;
        }
        AccountInfo3 user = res.userTable().find(lastLoginUserId);
        if (user == null) {
            return;
        }
        String code = statusText(isCharge);
        if (TextUtils.isEmpty(boundRoleId)) {
            // The status code is joined onto any existing extra data and stored back into the
            // field, so the field keeps the combined value after the report.
            if (!TextUtils.isEmpty(extraData)) {
                extraData = StatReporter.join(extraData, code);
            } else {
                extraData = code;
            }
            StatReporter.get(act, SdkConfig.trackerConfig).trackPayResult(act, acctBrief.gameKey, user.userId,
                    user.accountName, user.accountType, code, extraData);
        } else {
            // With a bound role id the extra data is passed as it is, without the status code
            // joined on.
            StatReporter.get(act, SdkConfig.trackerConfig).trackBoundPayResult(act, acctBrief.gameKey, user.userId,
                    user.accountName, user.accountType, code, boundRoleId, extraData, true);
        }
    }

    public void setExtraData(String extra) {
        extraData = extra;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public boolean setChannel(int value) {
        boolean changed = false;
        if (channel != value) {
            changed = true;
            channel = value;
        }
        return changed;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns true only when the new value differs from the stored one; setting the same value
     * again returns false and changes nothing.
     */
    public boolean setResultCode(int value) {
        boolean changed = false;
        if (resultCode != value) {
            changed = true;
            resultCode = value;
        }
        return changed;
    }
}
