/*
 * Keeps process-wide logout state in static fields and reports a logout to the SDK's login
 * callback, with a message chosen from the stored reason.
 */
package com.netease.ccgroomsdk.login;

import android.app.Activity;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;

public class LogoutHelper {
    public static boolean forceLogout;
    public static int logoutReason;
    public static boolean loginPending;

    public static void resetState(){
        forceLogout = false;
        logoutReason = 0;
        loginPending = false;
    }

    /**
     * Does nothing when the SDK manager or its login callback is absent; otherwise it passes true
     * and code -2 along with the message.
     */
    public static void notifyLogout(Activity activity){
        if (CCGRoomSDKMgr.getInstance() != null && CCGRoomSDKMgr.getInstance().mCCLoginCallback != null){
            CCGRoomSDKMgr.getInstance().mCCLoginCallback.onLoginCallBack(activity, true, -2, getLogoutMessage(logoutReason));
        }
    }

    public static String getLogoutMessage(int reason) {
        // A reason of 1542 selects one string resource, and every other reason selects the other
        // one.
        return AppResHelper.getString(reason == 1542 ? R.string.ccgroomsdk__txt_account_login_other_mobile : R.string.ccgroomsdk__txt_account_force_logout_by_pc, new Object[0]);
    }
}
