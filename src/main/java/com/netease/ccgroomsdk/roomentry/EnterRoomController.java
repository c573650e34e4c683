/*
 * Drives entry into a room over a TCP connection and reports how it ended. A caller invokes
 * enterRoom, which first makes sure TCP is connected and no login is pending; if either must wait,
 * it records the room and flags, and the event handlers for TcpResultEvent and LoginEvent send the
 * request later. The server's answer to the 0x200/0x01 request, or its timeout, marks a task done
 * or failed, and onEnterRoomDone turns that into a detail code for the stored callback. Room,
 * channel, callback, retry flag and password types are shared fields read by those handlers. A
 * separate 0x1800/0x32 request reports the room's app id through the event bus.
 */
package com.netease.ccgroomsdk.roomentry;

import android.content.Context;
import android.os.Handler;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.tcpclient.TcpConnection;
import com.netease.cc.tcpclient.TcpResultEvent;
import com.netease.cc.utils.EncodeUtils;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;
import com.netease.ccgroomsdk.login.LogoutHelper;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterRoomController extends BaseRoomController {
    public int channelId;
    public int topChannelId;
    private boolean loading;
    /**
     * Passed to the callback so it can tell an automatic re-entry after reconnect or re-login
     * (true) from a call made through enterRoom, which resets it to false.
     */
    private boolean retryEnter;//是否需要纯重试进房

    private boolean waitingTcpConnect;//是否正在连接TCP
    private boolean waitingLogin;//是否正在连接登陆服务器
    /**
     * Room and channel to enter; set by enterRoom and read later by the event handlers when they
     * resume or retry the entry.
     */
    private int roomId;

    /**
     * Starts at 1 and is only replaced by onAppIdReceived with a value other than 1 or 5.
     */
    private int appId;

    /**
     * 1 means the room needs a password; copied from pass_word when the enter response has result
     * 0x302.
     */
    private int passwordType;

    /**
     * 1 means the channel needs a password; copied from join_channel_need_pwd in a 0x302 response.
     */
    private int channelPasswordType;

    //进房各任务的完成状态，0表示未完成
    private List<Integer> enterTaskStates;

    /**
     * Kept so that handlers running after a TCP or login event can report to whoever started the
     * entry.
     */
    private EnterRoomCallback enterCallback;

    private Handler timeoutHandler;
    private Runnable timeoutTask;

    /**
     * Only replies for sid 0x1800, cid 0x32, the channel template request, are passed on.
     */
    private TcpResponseHandler appIdHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String key, short sid, short cid, JsonData data) {
            if (sid == 0x1800 && cid == 0x32) {
                onAppIdReceived(data);
            }
        }
    };

    /**
     * Private so that getInstance is the only way to create one; registers for the TCP and login
     * events as soon as it is built.
     */
    private EnterRoomController() {
        roomId = 0;
        channelId = 0;
        topChannelId = 0;
        // Default app id until a channel template reply supplies a different one.
        appId = 1;

        passwordType = 0;
        channelPasswordType = 0;

        loading = false;
        retryEnter = false;
        waitingTcpConnect = false;
        waitingLogin = false;
        enterTaskStates = new ArrayList<>();
        enterCallback = null;
        timeoutHandler = null;
        timeoutTask = null;

        // The instance gets TcpResultEvent and LoginEvent from this point until release
        // unregisters it.
        EventBusUtils.register(this);
    }

    /**
     * Clearing the field after release means the next getInstance builds a new controller that
     * registers again.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    private static EnterRoomController instance;

    /**
     * 通知服务器离开房间，并清空当前房间号和频道号
     */
    private void sendLeaveRoom(){
        JsonData data = new JsonData();
        // If the id cannot be put, the method returns before sending and keeps the current room
        // and channel.
        try {
            data.mJsonData.put("roomId", roomId);
        } catch (Exception e) {
            Log.warn("RoomStateController", "_leaveRoom() exception!", e, true);
            return;
        }
        // Sends sid 512, cid 2; topChannelId is not cleared here, only the room and channel.
        TcpHelper.getInstance().send("RoomStateController", (short) 512, (short) 2, data, true, null);
        roomId = 0;
        channelId = 0;
    }

    /**
     * An empty list counts as all done, so the loop only decides the result when tasks were added.
     */
    private boolean allTasksDone() {
        boolean ret = true;
        for (int i = 0; i < enterTaskStates.size(); i++) {
            if (enterTaskStates.get(i) == 0) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns true when the caller has to wait: a connect is started and waitingTcpConnect makes
     * the TCP event handler resume the entry.
     */
    private boolean ensureTcpConnected() {
        if (!TcpConnection.getInstance(CCGRoomSDKMgr.mContext).isConnected()) {
            Log.info("TAG_ENTER_ROOM", "needAutoLinkTcp", true);
            waitingTcpConnect = true;
            TcpConnectionController.getInstance().connectTcp(CCGRoomSDKMgr.mContext);//如果没连接，则主动触发连接
            return true;
        }

        return false;
    }

    private boolean checkPrerequisites() {
        // Both checks run without short-circuit, so a single pass can set both waitingTcpConnect
        // and waitingLogin.
        boolean needConnect = ensureTcpConnected();
        boolean needLogin = ensureLoggedIn();

        return !needConnect && !needLogin;
    }

    /**
     * Returns true only when the user is not logged in and a login task is pending; with no
     * pending login the entry goes ahead without waiting.
     */
    private boolean ensureLoggedIn() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            if (LoginManager.getInstance().isLoginTaskPending()) {
                Log.info("TAG_ENTER_ROOM", "needAutoLogin", true);
                waitingLogin = true;
                return true;
            }
        }

        return false;
    }

    public static EnterRoomController getInstance() {
        if (instance == null) {
            // Double-checked locking, so threads that find an instance already built skip the
            // lock.
            synchronized (EnterRoomController.class) {
                if (instance == null) {
                    instance = new EnterRoomController();
                }
            }
        }
        return instance;
    }

    /*发送进房确认消息*/
    public void sendEnterRoomConfirm() {
        // Empty body on sid 0xA001, cid 0x01; release cancels anything left under this tag.
        TcpHelper.getInstance().send("TAG_ENTER_ROOM_CONFIRM", (short) 0xA001, (short) 0x01, new JsonData(), true, null);
    }

    public int getRoomId() {
        return roomId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getTopChannelId() {
        return topChannelId;
    }

    public interface EnterRoomCallback {
        void onEnterRoomResult(int detailCode, boolean retryEnter);
    }

    public void leaveRoom() {
        sendLeaveRoom();
    }

    public void reportRoomInfo() {
        // Saves the current room and channel as the last ones the user was kicked out of.
        AppSettings.setLastKickOutRoomId(roomId);
        AppSettings.setLastKickOutChannelId(channelId);
    }

    /**
     * A zero result code on the TCP event means the connection is ready.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TcpResultEvent event) {
        if (event != null && event.resultCode == 0) {
            if (waitingTcpConnect) {
                // Cleared before the checks run again; checkPrerequisites sets it again if TCP is
                // still down, or sets waitingLogin if a login is pending.
                waitingTcpConnect = false;
                /*TCP已连接且无需等待登录时，才发起进房请求*/
                if (checkPrerequisites()) {
                    Log.info("TAG_ENTER_ROOM", "enterRoom From RoomStateController TCPConnectEvent isAutoLinkingTcp");
                    enterRoomInternal("RoomStateController", roomId, channelId, enterCallback);
                }
                return;
            } else {
                // A reconnect with no pending enter but a remembered room and no login re-sends
                // the request as a retry.
                if (!LoginManager.getInstance().isLoggedIn() && roomId != 0 && channelId != 0) {
                    retryEnter = true;
                    Log.info("TAG_ENTER_ROOM", "enterRoom From RoomStateController TCPConnectEvent no login");
                    enterRoomInternal("RoomStateController", roomId, channelId, enterCallback);
                }
            }
        }
    }

    private void enterRoomInternal(String tag, int roomId, int channelId, EnterRoomCallback callback) {
        // Replacing the stored callback means later results, including retries, go to the most
        // recent caller.
        enterCallback = callback;

        JsonData data = new JsonData();
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", roomId);
            body.put("cid", channelId);
            body.put("join_type", "join");
            data.mJsonData = body;
        } catch (Exception e) {
            Log.error("TAG_ENTER_ROOM", "enterRoom param error, roomId " + roomId + ", channelId " + channelId, e, true);
            return;
        }

        // The request goes out under the caller's tag before the begin-join report, which passes
        // an empty uid.
        sendEnterRoomRequest(tag, data);
        EnterRoomTracker.reportBeginJoinRoom(CCGRoomSDKMgr.mContext, String.valueOf(roomId), String.valueOf(channelId), "");
    }

    @Override
    protected void release() {
        if (timeoutHandler != null) {
            // Passing null drops every pending message on the handler, including the entry
            // timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        TcpHelper.getInstance().cancel("TAG_GET_CHANNEL_TEMPLATE_TYPE");
        TcpHelper.getInstance().cancel("TAG_ENTER_ROOM_CONFIRM");
        TcpHelper.getInstance().cancel("TAG_ENTER_ROOM");
        EventBusUtils.unregister(this);
        // Logout state is reset, then the base class finishes its own cleanup.
        LogoutHelper.resetState();
        super.release();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LoginEvent event) {
        if (event != null && event.isLoginSucceeded()) {
            // A login awaited by enterRoom resumes through enterRoom, which checks TCP again and
            // resets retryEnter.
            if (waitingLogin) {
                waitingLogin = false;
                Log.info("TAG_ENTER_ROOM", "enterRoom From RoomStateController LoginEvent isAutoLogging");
                enterRoom("RoomStateController", roomId, channelId, enterCallback);
            } else {
                if (roomId != 0 && channelId != 0) {
                    // A login with a remembered room retries the entry when the event code is 0;
                    // any other code tells the server that room is left.
                    if (event.code == 0) {
                        retryEnter = true;
                        Log.info("TAG_ENTER_ROOM", "enterRoom From RoomStateController LoginEvent not isAutoLogging");
                        enterRoomInternal("RoomStateController", roomId, channelId, enterCallback);
                    } else {
                        sendLeaveRoom();
                    }
                }
            }
        }
    }

    private void updateTimeout(boolean enterIn) {
        // Starting a timer first cancels any previous one, so each call opens a new 12-second
        // window; the Handler is bound to the calling thread's Looper.
        if (enterIn) {
            updateTimeout(false);
            if (timeoutHandler != null) {
                return;
            }

            if (timeoutTask != null) {
                return;
            }

            timeoutHandler = new Handler();
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Index -1 tells onEnterRoomDone this was a timeout, so the first unfinished
                    // task is blamed.
                    onEnterRoomDone(false, -1, 0);
                }
            };
            //12秒内未完成进房则按超时处理
            timeoutHandler.postDelayed(timeoutTask, 12000L);
        } else {
            // Stopping it removes the pending run, then both fields are nulled so a later start is
            // not blocked.
            if (timeoutHandler != null && timeoutTask != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
            }

            timeoutTask = null;
            timeoutHandler = null;
        }
    }

    /**
     * Stores room, channel and callback before checking, so a handler resuming after connect or
     * login uses them. Returns false when the request is deferred to those handlers.
     */
    public boolean enterRoom(String tag, int roomId, int channelId, EnterRoomCallback callback) {
        this.roomId = roomId;
        this.channelId = channelId;
        this.enterCallback = callback;
        boolean entered = false;
        if (checkPrerequisites()) {
            this.retryEnter = false;
            enterRoomInternal(tag, roomId, channelId, callback);
            entered = true;
        }

        return entered;
    }

    /**
     * Same body as a normal entry plus the encoded passwords, each only when non-empty. The stored
     * callback and retry flag are kept, and no begin-join report is sent.
     */
    public void enterRoomWithPassword(String tag, int roomId, int channelId, String roomPassword, String channelPassword) {
        JsonData data = new JsonData();
        try {
            data.mJsonData.put("roomId", roomId);
            data.mJsonData.put("cid", channelId);
            data.mJsonData.put("join_type", "join");
            if (StringUtils.isNotEmpty(roomPassword)) {
                data.mJsonData.put("roomPwd", EncodeUtils.encode(roomPassword));
            }
            if (StringUtils.isNotEmpty(channelPassword)) {
                data.mJsonData.put("channelPwd", EncodeUtils.encode(channelPassword));
            }
            sendEnterRoomRequest(tag, data);
        } catch (JSONException e) {
            Log.error("RoomStateController", e.getMessage(), false);
        }
    }

    public void requestChannelTemplate(int roomId, int channelId) {
        JsonData data = new JsonData();
        try {
            // Keys here are roomID and channelID, not the roomId and cid of the enter request; the
            // request is still sent if a put fails.
            data.mJsonData.put("roomID", roomId);
            data.mJsonData.put("channelID", channelId);
        } catch (JSONException e) {
            Log.error("RoomStateController", e.getMessage(), false);
        }
        // The reply is routed through appIdHandler to onAppIdReceived.
        TcpHelper.getInstance().send("TAG_GET_CHANNEL_TEMPLATE_TYPE", (short) 0x1800, (short) 0x32, data, true, appIdHandler);
    }

    public void enterRoomAfterPassword(Context context, String tag, int roomId, int channelId) {
        // Does nothing unless a 0x302 reply has marked the room or channel as needing a password.
        if (passwordType == 1 || channelPasswordType == 1) {
            // Loading is shown while the dialog is open and cleared once input arrives, before the
            // request is sent.
            postLoadingEvent(true);
            EnterRoomDialog.showPasswordDialog(context, passwordType, channelPasswordType, new EnterRoomDialog.PasswordCallback() {
                @Override
                public void onPasswordInput(String roomPassword, String channelPassword) {
                    postLoadingEvent(false);
                    enterRoomWithPassword(tag, roomId, channelId, roomPassword, channelPassword);
                }
            });
        }
    }

    /**
     * Keeps the last state in the field and posts it to the event bus for subscribers.
     */
    private void postLoadingEvent(boolean loading) {
        this.loading = loading;
        EnterRoomEvent event = new EnterRoomEvent(EnterRoomEvent.TYPE_LOADING);
        event.loading = this.loading;
        EventBus.getDefault().post(event);
    }

    private void sendEnterRoomRequest(String tag, JsonData data) {
        // Enter request on sid 0x200, cid 0x01; the reply and the timeout both end in
        // onEnterRoomDone.
        TcpHelper.getInstance().send(tag, (short) 0x200, (short) 0x01, data, true, new TcpResponseHandler() {
            @Override
            public void onResponse(String key, short sid, short cid, JsonData data) {
                try {
                    // A reply without a result field reads as -1 and so counts as a failure.
                    int result = data.mJsonData.optInt("result", -1);
                    Log.info("TAG_ENTER_ROOM", "enterRoom result: " + result + ", json " + data.toString(), true);
                    if (result == 0) {
                        onEnterRoomSuccess(data.mJsonData);
                    } else {
                        if (result == 0x302) {
                            // On 0x302 the password flags are saved before the failure is
                            // reported, so enterRoomAfterPassword can ask for the right fields.
                            passwordType = data.mJsonData.optInt("pass_word");
                            channelPasswordType = data.mJsonData.optInt("join_channel_need_pwd");
                        }
                        // Failures are charged to task 0, so the detail code equals the server
                        // result, e.g. 0x302 gives 770.
                        onEnterRoomDone(false, 0, result);
                    }
                } catch (Exception e) {
                    Log.error("TAG_ENTER_ROOM", "enter room response parse exception" + data, e, true);
                }
            }

            @Override
            public void onTimeout(String key, short sid, short cid) {
                // A timeout reports code 999 on task 0, giving detail code 999, which the fail
                // dialog shows as a timeout.
                onEnterRoomDone(false, 0, 999);
                String tcpRc = String.valueOf(-1001);
                // Uses the current roomId and channelId fields, not values saved when the request
                // was sent.
                EnterRoomTracker.reportEnterRoomFailed(CCGRoomSDKMgr.mContext, String.valueOf(roomId), String.valueOf(channelId), "", "enter room time out", tcpRc);
            }
        });
    }

    /*房间进入成功*/
    private void onEnterRoomSuccess(JSONObject json) {
        if (json == null) {
            return;
        }

        // Marking task 0 can finish the entry and run the callback before the ids below are
        // overwritten.
        fireEnterRoomTask(0);

        // The reply's roomId, subcid and topcid replace the requested values; a missing key gives
        // 0.
        roomId = json.optInt("roomId", 0);
        channelId = json.optInt("subcid", 0);
        topChannelId = json.optInt("topcid", 0);
        EnterRoomTracker.reportJoinRoomResult(CCGRoomSDKMgr.mContext, "0", String.valueOf(roomId), String.valueOf(channelId), "");
    }


    private void fireEnterRoomTask(int taskIdx) {
        Log.info("TAG_ENTER_ROOM", "_fireEnterRoomTask " + taskIdx, true);
        // With an empty task list no state is recorded and allTasksDone returns true, so any call
        // ends the entry as a success.
        if (!enterTaskStates.isEmpty()) {
            // Only indices 0 to 4 are stored; others are ignored.
            if (taskIdx >= 0 && taskIdx < 5) {
                enterTaskStates.set(taskIdx, 1);
            }
        }

        //如果所有的任务完成，则触发进房完成时间
        if (allTasksDone()) {
            onEnterRoomDone(true, 0, 0);
        }
    }

    /*进入房间结束，按失败的任务和错误码计算结果码并回调*/

    private void onEnterRoomDone(boolean suc, int failedTaskIdx, int failCode) {
        // The timeout is cancelled first so it cannot report a second result after this one.
        updateTimeout(false);

        Log.info("TAG_ENTER_ROOM", "_enterRoomTaskDone, suc? " + suc + ", task " + failedTaskIdx + ", failcode " + failCode, true);

        int detailCode = 0;
        if (!suc) {
            /*如果是超时，则第一个没有返回的任务就是超时任务*/
            if (failedTaskIdx == -1) {
                // Stays -1 if no task is unfinished; otherwise the first unfinished task i gives
                // 999 + 10000*i, e.g. task 2 gives 20999.
                detailCode = -1;
                for (int i = 0; i < 5; i++) {
                    if (enterTaskStates.get(i) == 0) {
                        detailCode = 999 + 10000 * i;
                        break;
                    }
                }
            } else if (failedTaskIdx >= 0 && failedTaskIdx < 5) {
                // Task index times 10000 plus the code, e.g. task 1 with code 5 gives 10005.
                detailCode = 10000 * failedTaskIdx + failCode;
            } else {
                detailCode = -2;
            }
        }

        // With no stored callback the result is only logged.
        if (enterCallback != null) {
            enterCallback.onEnterRoomResult(detailCode, retryEnter);
        }
    }


    private void onAppIdReceived(JsonData data) {
        if (data == null) {
            return;
        }

        // A non-zero result leaves the app id unchanged.
        if (data.mJsonData.optInt("result") == 0) {
            JSONObject json = data.mJsonData.optJSONObject("data");
            if (json != null && json.length() > 0) {
                // new_app_id is used when non-zero, else app_id.
                int realAppId = json.optInt("new_app_id");
                if (realAppId == 0) {
                    realAppId = json.optInt("app_id");
                }
                // Only ids other than 1 and 5 are stored and announced with a TYPE_APPID event.
                if (realAppId != 1 && realAppId != 5) {
                    EnterRoomEvent event = new EnterRoomEvent(EnterRoomEvent.TYPE_APPID);
                    appId = realAppId;
                    event.appId = realAppId;
                    EventBus.getDefault().post(event);
                }
            }
        }
    }
}
