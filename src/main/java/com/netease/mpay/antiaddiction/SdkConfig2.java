/*
 * Holds the SDK settings: server address parts, account, login and role keys, status and mode,
 * auth type, level, count and countdown position. Setters differ in how they merge: setMainHost
 * and setAccount overwrite with any non-empty value, updateUrls and fillAccount only fill fields
 * that are still empty. The getters read the fields back, some with derived values such as the
 * server URL or validity checks.
 */
package com.netease.mpay.antiaddiction;

import android.text.TextUtils;

import com.netease.mpay.Logger;

public class SdkConfig2 {

    int mode;
    String token;

    private String mainHost;
    String appId;
    private String customUrl;
    public String userId;
    public String userName;

    /**
     * Zero means the status is OK; see isStatusOk.
     */
    int status = 0;
    boolean enabled = true;

    String loginKey;
    String roleId;

    int authType = 0;

    int authSubType = 0;

    int level;

    int count;

    /** Where the countdown shows: gravity 1 start, 2 centre, 3 end (0: the default place), offsets in pixels. */
    int countdownHorizontalGravity;
    int countdownVerticalGravity;
    int countdownOffsetX;
    int countdownOffsetY;

    /**
     * Returns keep unless it is null or empty. Example: keep "a", fallBack "b" gives "a"; an empty
     * keep gives "b".
     */
    private String pickNonEmpty(String keep, String fallBack) {
        return TextUtils.isEmpty(keep) ? fallBack : keep;
    }

    public String getToken() {
        return token;
    }

    public void setStatusAndMode(int status, int mode) {
        this.status = status;
        this.mode = mode;
    }

    public void setMainHost(String mainHost) {
        if (!TextUtils.isEmpty(mainHost)) {
            this.mainHost = mainHost;
            Logger.log("updateMainHost to " + this.mainHost);
        }
    }

    public void setAccount(String userId, String userName) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }
        if (!TextUtils.isEmpty(userName)) {
            this.userName = userName;
        }
    }

    /**
     * Fills only the fields that are still empty; a value already set is never replaced here,
     * unlike setMainHost.
     */
    public void updateUrls(String appId, String token, String loginKey, String roleId, String mainHost, String customUrl) {
        this.appId = pickNonEmpty(this.appId, appId);
        this.token = pickNonEmpty(this.token, token);
        this.loginKey = pickNonEmpty(this.loginKey, loginKey);
        this.roleId = pickNonEmpty(this.roleId, roleId);
        this.mainHost = pickNonEmpty(this.mainHost, mainHost);
        this.customUrl = pickNonEmpty(this.customUrl, customUrl);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Fills only when the current value is empty, and will store an empty or null argument.
     */
    public void fillAccount(String userId, String userName) {
        if (TextUtils.isEmpty(this.userId)) {
            this.userId = userId;
        }
        if (TextUtils.isEmpty(this.userName)) {
            this.userName = userName;
        }
    }

    public String getMainHost() {
        return mainHost;
    }

    public String getServerUrl() {
        // Without a custom URL, builds a default from a fixed host and the appId; a non-empty
        // customUrl is used as it is.
        return TextUtils.isEmpty(customUrl) ? String.format("%s/%s/sdk", "https://service.example", appId) : customUrl;
    }

    /**
     * Returns the roleId field.
     */
    public String getUserToken() {
        return roleId;
    }

    /**
     * Returns the loginKey field.
     */
    public String getRoleName() {
        return loginKey;
    }

    public boolean isStatusOk() {
        return status == 0;
    }

    public boolean hasMainHost() {
        // Needs both a non-empty host and ActivityMonitor.isRegistered() to return true.
        return !TextUtils.isEmpty(mainHost) && ActivityMonitor.isRegistered();
    }

    public int getAuthType() {
        return authType;
    }

    public int getAuthSubType() {
        return authSubType;
    }

    public boolean isAuthValid() {
        // Both values must lie in 1 to 3. Example: authType 2 with authSubType 0 is invalid.
        return authType >= 1 && authType <= 3 && authSubType >= 1 && authSubType <= 3;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public boolean isCountdownPositionEnabled() {
        // Custom placement applies when either gravity is non-zero; the offsets alone do not
        // enable it.
        return countdownHorizontalGravity != 0 || countdownVerticalGravity != 0;
    }

    public int getCountdownHorizontalGravity() {
        return countdownHorizontalGravity;
    }

    public int getCountdownVerticalGravity() {
        return countdownVerticalGravity;
    }

    public int getCountdownOffsetX() {
        return countdownOffsetX;
    }

    public int getCountdownOffsetY() {
        return countdownOffsetY;
    }
}
