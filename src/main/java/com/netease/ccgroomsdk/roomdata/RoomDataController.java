/*
 * Tracks the user's roles in the current room and reacts to room broadcasts received over TCP.
 * onAttached registers four broadcast listeners that all feed the single responseHandler, which
 * dispatches on the sid/cmd pair. A limits change forwards the "config" object to ChatController,
 * and a role change updates the two role fields. The two kick-out messages report room info and
 * then open KickOutChannelDialogActivity on the UI thread. onReleased cancels the registrations by
 * tag, and releaseInstance drops the singleton so the next getInstance builds a fresh one.
 */
package com.netease.ccgroomsdk.roomdata;

import android.content.Intent;

import app.util.thread.UiHandler;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.roomdata.KickOutChannelDialogActivity;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;
import com.netease.ccgroomsdk.chat.ChatController;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;

import org.json.JSONObject;

public class RoomDataController extends BaseRoomController {

    private static RoomDataController instance;

    /**
     * Calls release() on the old instance before discarding it; a later getInstance creates a new
     * controller, which requests game classification data again.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    public static RoomDataController getInstance() {
        if (instance == null) {
            synchronized (RoomDataController.class) {
                if (instance == null) {
                    instance = new RoomDataController();
                }
            }
        }
        return instance;
    }

    public int roleInRootCid;
    //当前子频道中的角色
    public int roleInCurrentSubCid = 0;

    private RoomDataController() {
        // Creating the controller starts the game classification fetch, which also creates
        // GameClassifyInfoManager and its network listener on first use.
        GameClassifyInfoManager.getInstance().requestGameClassifyInfo();
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // These tags must match the ones registered in onAttached; both kick-out listeners share
        // one tag, so a single cancel removes both.
        TcpHelper.getInstance().cancel("TAG_CHANNEL_LIMITS_CHANGE_BC");
        TcpHelper.getInstance().cancel("TAG_USER_ROLE_CHANGE_BC");
        TcpHelper.getInstance().cancel("TAG_KICK_OUT_ROOM");
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Each registration pairs a tag with an sid and cmd; responseHandler checks the same
        // pairs, so changing one here requires changing the dispatch too.
        TcpHelper.getInstance().recvBroadcast(
                "TAG_CHANNEL_LIMITS_CHANGE_BC",
                (short) 513,
                (short) -16381,
                true,
                responseHandler);

        TcpHelper.getInstance().recvBroadcast(
                "TAG_USER_ROLE_CHANGE_BC",
                (short) 514,
                (short) -16383,
                true,
                responseHandler);

        //踢出频道
        TcpHelper.getInstance().recvBroadcast(
                "TAG_KICK_OUT_ROOM",
                (short) 0x1800,
                (short) 0x1E,
                true,
                responseHandler);

        //推送踢出频道
        TcpHelper.getInstance().recvBroadcast(
                "TAG_KICK_OUT_ROOM",
                (short) 0x200,
                (short) 0x18,
                true,
                responseHandler);
    }

    @Override
    protected void release() {
        super.release();
        // Returns the sub-channel role to its initial 0 after the base release.
        roleInCurrentSubCid = 0;
    }

    private TcpResponseHandler responseHandler = new TcpResponseHandler() {

        @Override
        public void onResponse(String cid, short sid, short cmd, JsonData jsonData) {
            if ((sid == 513) && (cmd == -16381)) {
                handleRoomConfig(jsonData);
            } else if (sid == 514 && cmd == -16383) {
                // optInt falls back to 0 when a key is absent, so a partial broadcast sets that
                // role to 0.
                roleInCurrentSubCid = jsonData.mJsonData.optInt("role_in_current_subcid");
                roleInRootCid = jsonData.mJsonData.optInt("role_in_rootcid");
            } else if (sid == 0x1800 && cmd == 0x1E) {
                Log.info("RoomDataController", "handleKickOutChannel:" + jsonData);
                handleKickOut(jsonData);
            } else if (sid == 0x200 && cmd == 0x18) {
                Log.info("RoomDataController", "handlePushOutChannel");
                showKickOutDialog();
            }
        }
    };

    /**
     * A null payload is ignored, and a broadcast without a "config" object leaves the chat
     * settings unchanged.
     */
    private void handleRoomConfig(JsonData jsonData) {
        if (jsonData == null) {
            return;
        }
        JSONObject config = jsonData.mJsonData.optJSONObject("config");
        if (config != null) {
            ChatController.getInstance().setChatConfig(config);
        }
    }

    private void showKickOutDialog() {
        // Room info is reported on the calling thread first; only the activity launch is posted to
        // the UI thread. Unlike handleKickOut, this path starts the dialog without any extras.
        EnterRoomController.getInstance().reportRoomInfo();
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CCGRoomSDKMgr.mContext, KickOutChannelDialogActivity.class);
                KickOutChannelDialogActivity.start(CCGRoomSDKMgr.mContext, intent);
            }
        });

    }

    private void handleKickOut(JsonData jsonData) {
        if (jsonData != null && jsonData.mJsonData != null) {
            final int kickType = jsonData.mJsonData.optInt("type");
            // Only kick types 1 and 2 open the dialog; any other value, including a missing "type"
            // read as 0, is ignored without reporting room info.
            if (kickType == 1
                    || kickType == 2) {
                EnterRoomController.getInstance().reportRoomInfo();
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CCGRoomSDKMgr.mContext, KickOutChannelDialogActivity.class);
                        // The push-out path passes no extras; this one flags the kick as by user
                        // and passes the kick type.
                        intent.putExtra("is_kick_out_by_user", true);
                        intent.putExtra("kick_out_type", kickType);
                        KickOutChannelDialogActivity.start(CCGRoomSDKMgr.mContext, intent);
                    }
                });
            }
        }
    }

}
