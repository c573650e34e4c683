/*
 * Stand-in for the platform sign-in SDK's main interface (ntunisdk). Only the members the app
 * calls; see SdkMgr for what the stand-in does.
 */
package com.netease.ntunisdk.base;

public interface GamerInterface {

    interface OnLoginDoneListener {
        void loginDone(int code);
    }

    interface OnLogoutDoneListener {
        void logoutDone(int code);
    }

    String getPropStr(String key);

    void setLoginListener(OnLoginDoneListener listener);

    void setLogoutListener(OnLogoutDoneListener listener);

    void ntLogin();

    void ntLogout();
}
