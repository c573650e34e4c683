/*
 * Keeps one shared room controller that, once attached, listens for a TCP broadcast and turns its
 * "score" value into a NobleBadge posted on EventBus; it also sends paged viewer-list requests.
 * getInstance builds the singleton lazily and releaseInstance tears it down. onAttached registers
 * the broadcast under TAG and onReleased cancels everything under that same TAG, so listening only
 * runs between those two calls. One handler serves both the broadcast and the requests, and it
 * drops null payloads and any non-zero result before acting.
 */
package com.netease.ccgroomsdk.controller.auditorium;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.ccgroomsdk.activity.auditorium.NobleBadge;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.RxRoomController;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListController extends RxRoomController {
    private static volatile UserListController sInstance;

    public static UserListController getInstance() {
        // Double-checked locking on the volatile field makes concurrent first calls create only
        // one controller.
        if (sInstance == null) {
            synchronized (UserListController.class) {
                if (sInstance == null) {
                    sInstance = new UserListController();
                }
            }
        }
        return sInstance;
    }

    public static void releaseInstance() {
        if (sInstance != null) {
            sInstance.release();
            // Clearing the field after release makes the next getInstance build a new controller
            // instead of handing back the released one.
            sInstance = null;
        }
    }

    @Override
    public void attachFragment(CCGRoomFragment fragment) {
        super.attachFragment(fragment);
    }

    @Override
    protected void release() {
        super.release();

    }

    @Override
    public void onAttached() {
        super.onAttached();
        // register tcp
        TcpHelper.getInstance().recvBroadcast(TAG, (short) 6144, (short) 10, true, tcpHandler);

    }

    @Override
    public void onReleased() {
        super.onReleased();
        final String TAGS = TAG;
        TcpHelper.getInstance().cancel(TAGS);

    }

    private final static String TAG = "user_list_controller";

    private final TcpResponseHandler tcpHandler = new TcpResponseHandler() {

        @Override
        public void onTimeout(String tag, short sid, short cid) {
            String msg = String.format("tcp time out, sid: %s, cid: %s", sid, cid);
            Log.error(TAG, msg, true);
        }

        @Override
        public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
            boolean illegal = jsonData == null || jsonData.mJsonData == null;
            if (illegal) {
                String msg = "TcpResponseHandler > data is null";
                Log.error(TAG, msg, true);
                return;
            }
            // A missing "result" defaults to -1, so a payload without it is logged and dropped
            // like an error reply.
            final int result = jsonData.mJsonData.optInt("result", -1);
            if (result != 0) {
                String msg = String.format(Locale.getDefault(), "TcpResponseHandler > result: %d", result);
                Log.error(TAG, msg, true);
                return;
            }
            if (sid == 6144 && cid == 10) {
                try {
                    // optInt yields 0 when "score" is absent, so a badge for level 0 is posted
                    // rather than nothing.
                    int activeUserNum = jsonData.mJsonData.optInt("score");
                    EventBus.getDefault().post(NobleBadge.ofLevel(activeUserNum));
                } catch (Exception e) {
                    String msg = "parser user num json error " + e.toString();
                    Log.error(TAG, msg, false);
                }

            }

        }
    };

    public void requestViewerList(int page){
        try {
            JsonData jsonData = new JsonData();
            // The request carries the sub-channel id from SdkConfig as "cid" plus the requested
            // page number. A JSONException from either put skips the send and is only logged.
            jsonData.mJsonData.put("cid", SdkConfig.getInstance().getSubSid());
            jsonData.mJsonData.put("page", page);

            TcpHelper.getInstance().send(TAG, (short) 516, (short) 7, jsonData, true,
                    tcpHandler);
        } catch (JSONException e) {
            String msg = "reqRoomViewerList >";
            Log.error(TAG, msg, e, false);
        }

    }

}
