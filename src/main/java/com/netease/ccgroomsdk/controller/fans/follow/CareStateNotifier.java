/*
 * Broadcasts, only inside this app's process through LocalBroadcastManager and the SDK's static
 * context, whether the user with the given id is followed, under the extras careState and uid, so
 * receivers must register for the same action string.
 */
package com.netease.ccgroomsdk.controller.fans.follow;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;

/**
 * 关注状态通知类，通过本地广播发送关注状态
 */

public class CareStateNotifier {
    public static void sendCareState(int ccid, boolean careAnchor) {
        Intent intent = new Intent("com.netease.cc.anchor.care.state");
        intent.putExtra("careState", careAnchor);
        intent.putExtra("uid", ccid);
        LocalBroadcastManager.getInstance(CCGRoomSDKMgr.mContext).sendBroadcast(intent);
    }

}
