/*
 * Manages follow state over TCP: it requests the follow list, follower counts and follow or
 * unfollow changes, and keeps the local follow cache in FansDbUtil in step with the replies. All
 * replies, and the follow-change broadcast, go through one handler that dispatches by command id.
 * That handler reports outcomes as FollowListEvent, FansEvent or CareOpEvent on EventBus. The
 * broadcast listener lives only between onAttached and onReleased, while requests are sent under a
 * separate tag.
 */
package com.netease.ccgroomsdk.controller.fans;

import android.widget.Toast;

import app.util.thread.UiHandler;
import app.ui.ToastUtil2;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.SimpleObserver;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.controller.fans.follow.FansDbUtil;
import com.netease.ccgroomsdk.controller.uinfo.model.UserDetailInfo;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansController extends BaseRoomController {
    private static FansController sInstance;
    public boolean fansLoaded = false;

    public static void releaseInstance() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    public static FansController getInstance() {
        if (sInstance == null) {
            synchronized (FansController.class) {
                if (sInstance == null) {
                    sInstance = new FansController();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void release() {
        // Clears the loaded flag before the base release runs.
        fansLoaded = false;
        super.release();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        String TAG = "TAG_FANS_BC";
        // Listens for command 23 on service -24574 under "TAG_FANS_BC", the same tag onReleased
        // cancels.
        TcpHelper.getInstance().recvBroadcast(TAG, (short) -24574, (short) 23, true, tcpHandler);

    }

    @Override
    public void onReleased() {
        super.onReleased();
        String TAG = "TAG_FANS_BC";
        TcpHelper.getInstance().cancel(TAG);

    }

    private TcpResponseHandler tcpHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tag, short sid, short cid, JsonData data) {
            // Replies from any other service id are ignored, so only the fans commands below are
            // dispatched.
            if (sid != -24574) {
                return;
            }
            boolean illegal = data == null || data.mJsonData == null;
            if (illegal) {
                String msg = "TcpResponseHandler > data is null";
                Log.error("TAG_DEBUG_FANS", msg, true);
                return;
            }
            final int defaultErrorCode = -1;
            int result = data.mJsonData.optInt("result", defaultErrorCode);
            switch (cid) {
                // Follower-count reply: the count becomes the event value and the uid is attached,
                // so listeners can tell whose count it is.
                case 3:
                    if (result == 0) {
                        FansEvent event = new FansEvent(cid, data.mJsonData.optInt("follower_num"));
                        event.uid = data.mJsonData.optInt("uid");
                        EventBus.getDefault().post(event);
                    }
                    break;
                // Only failed follow changes are posted here. The event carries the cached follow
                // state from FansDbUtil, so listeners see the state unchanged. A "not login"
                // reason is remapped to -1 so that CareOpEvent shows the login prompt.
                case 2:
                    if (result != 0) {
                        int uid = data.mJsonData.optInt("uid", -1);
                        boolean hasFollow = FansDbUtil.hasFollow(uid);
                        if ("not login".equals(data.mJsonData.optString("reason"))) {
                            result = -1;
                        }
                        EventBus.getDefault().post(new CareOpEvent(result, uid, hasFollow));
                    }
                    break;
                // Replaces the whole cached follow list: it is cleared first and then refilled, so
                // uids no longer followed disappear. A missing "follow_list" leaves an empty cache
                // before FollowListEvent is posted.
                case 1:
                    if (result == 0) {
                        JSONArray followUsers = data.mJsonData.optJSONArray("follow_list");
                        FansDbUtil.deleteCareList();
                        ArrayList<Integer> followlist = new ArrayList<>();
                        if (null != followUsers) {
                            for (int i = 0; i < followUsers.length(); i++) {
                                JSONObject obj = followUsers.optJSONObject(i);
                                followlist.add(obj.optInt("uid"));
                            }
                        }
                        FansDbUtil.putCareList(followlist);
                        EventBus.getDefault().post(new FollowListEvent());
                    }
                    break;
                // Follow broadcast: the body is parsed into FollowBoradcast and handled on the io
                // scheduler. There the cache gains or loses the anchor uid before a successful
                // CareOpEvent is posted with the new state.
                case 23:
                    if (result == 0) {
                        RxRequests.fromJson(data.mJsonData, FollowBoradcast.class)
                                .observeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(new SimpleObserver<FollowBoradcast>() {
                                    @Override
                                    public void onNext(FollowBoradcast body) {
                                        if (body.isFollow()) {
                                            FansDbUtil.putCare(body.anchorUid);
                                        } else {
                                            FansDbUtil.deleteCare(body.anchorUid);
                                        }
                                        EventBus.getDefault().post(new CareOpEvent(0, body.anchorUid, body.isFollow()));
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTimeout(String tag, short sid, short cid) {
            // Only a timed-out follow change (command 2) is surfaced, as a long toast posted
            // through UiHandler.
            if (sid == -24574) {
                if (cid == 2) {
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 请求超时
                            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_channel_tip_attentionfail, Toast.LENGTH_LONG);
                        }
                    });
                }
            }
        }
    };


    /**
     * Sends an empty body. The reply arrives as command 1 in tcpHandler and rebuilds the cached
     * list.
     */
    public void fetchFollowList() {
        String tag = "TAG_DEBUG_FANS";
        short sid = -24574;
        short cid = 1;
        JsonData jsonData = new JsonData();
        TcpHelper.getInstance().send(tag, sid, cid, jsonData, true, tcpHandler);
    }

    /**
     * follow is sent as given. The sender's nickname falls back to "" when no user details or
     * nickname are loaded. A JSONException skips the send and is only logged.
     */
    public void setFollowState(int uid, int follow) {
        String tag = "TAG_DEBUG_FANS";
        short sid = -24574;
        short cid = 2;
        JsonData jsonData = new JsonData();
        if (jsonData.mJsonData != null) {
            try {
                jsonData.mJsonData.put("follow_uid", uid);
                jsonData.mJsonData.put("follow", follow);
                jsonData.mJsonData.put("position", "cbg");
                UserDetailInfo userDetailInfo = UserInfoController.getInstance().userDetailInfo;
                jsonData.mJsonData.put("nickname", userDetailInfo == null || userDetailInfo.nickname == null ? "" : userDetailInfo.nickname);
                TcpHelper.getInstance().send(tag, sid, cid, jsonData, true, tcpHandler);
            } catch (JSONException e) {
                Log.error("TAG_DEBUG_FANS", "care json error", e, false);
            }
        }

    }

    /**
     * The reply arrives as command 3 and is posted as a FansEvent carrying the follower count and
     * the uid.
     */
    public void fetchUserFans(int uid) {
        String tag = "TAG_DEBUG_FANS";
        short sid = -24574;
        short cid = 3;
        JsonData jsonData = new JsonData();
        if (jsonData.mJsonData != null) {
            try {
                jsonData.mJsonData.put("uid", uid);
                TcpHelper.getInstance().send(tag, sid, cid, jsonData, true, tcpHandler);
            } catch (JSONException e) {
                Log.error("TAG_DEBUG_FANS", "fetchUserFans json error", e, false);
            }
        }

    }
}
