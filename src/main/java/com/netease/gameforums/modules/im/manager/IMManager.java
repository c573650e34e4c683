/*
 * Keeps one app-wide chat connection alive and turns its events into data the screens can observe.
 * Login, role-change and server-change events call reconnect, which waits and then connects to a
 * chat gate. The gate comes from a cached serverInfo or is fetched from SocialApi. Once connected,
 * onSuccess sends a LoginMessage. A successful login reply in handleMessage then starts the
 * follow-up requests, including entering the default, lbs and club chat rooms. Every received
 * batch is republished on liveData, and connection callbacks post state codes to
 * connectStateLiveData.
 */
package com.netease.gameforums.modules.im.manager;

import app.AppContext;
import app.rx.RxUtils;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleInfoResponse;
import com.netease.gameforums.common.im.response.setting.AppSettingResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMServerInfo;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.SyncOfflineChatMessage;
import com.netease.gameforums.common.model.im.SyncOfflineClubChatMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.net.api.SocialApi;
import com.netease.gameforums.common.net.ResponseCheckConsumer;
import com.netease.gameforums.lib.im.callback.IMCallbackUtil;
import com.netease.gameforums.lib.im.callback.IMConnectCallback;
import com.netease.gameforums.lib.im.callback.IMMessageReceiver;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.lib.im.client.IMConnectionProvider;
import com.netease.gameforums.lib.im.entity.request.LoginMessage;
import com.netease.gameforums.lib.im.entity.response.LoginResponseMessage;
import com.netease.gameforums.lib.im.exceptions.IMConnectException;
import com.netease.gameforums.modules.im.event.LiveDataBus;
import com.netease.gameforums.modules.im.helper.CircleMessageHelper;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.router.modules.FriendCircleService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An enum with a single constant, so all callers share one connection state, one receiver and one
 * cached gate; the instance also serves as the connection's callback.
 */
public enum IMManager implements IMConnectCallback {
    INSTANCE;
    /**
     * Holds the pending delayed doConnect so that connect can cancel it before scheduling another
     * one.
     */
    private io.reactivex.disposables.Disposable connectDisposable;
    /**
     * Registered again in initIM after each connectTo call, and sends every incoming batch to
     * handleMessage.
     */
    private IMMessageReceiver receiver = new IMMessageReceiver() {
        @Override
        public void onMessagesReceived(Pair<String, List<IMessage>> messages) {
        handleMessage(messages);
        }
    };

    /**
     * Gets each received batch, keyed by message type, after the login follow-ups in handleMessage
     * have run.
     */
    NELiveData<Pair<String, List<IMessage>>> liveData = new NELiveData<>();
    NELiveData<Integer> connectStateLiveData;
    /**
     * Shared by doConnect, onSuccess and reconnect; null means the gate must be fetched again
     * before the next connection.
     */
    volatile IMServerInfo serverInfo;

    /**
     * Enters the chat rooms only after the current role has its originIMUserMap; if the map is
     * empty, it is fetched first, and the rooms are entered from the response.
     */
    private void checkAndEnterIMRoom() {

        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if (role == null) {
            return;
        }

        if (ToolUtil.isEmpty(role.originIMUserMap)) {
            ApiClient.createService(AccountApi.class)
                    .fetchChatInfo()
                    .doOnNext(new ResponseCheckConsumer())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new BaseSubscriber<ObjectData<Map>>() {

                        @Override
                        public void onNext(ObjectData<Map> mapObjectData) {
                            if (ToolUtil.isEmpty(mapObjectData.getData())) {
                                return;
                            }
                            // Reads the role again because the role may have changed or been
                            // cleared while the request was running; the map goes to whichever
                            // role is current now.
                            RoleTable role = RoleManager.INSTANCE.getCurRole();
                            if (role == null) {
                                return;
                            }
                            role.setOriginIMUserMap(mapObjectData.getData());
                            handleChatRoom();
                        }
                    });
        } else {
            handleChatRoom();
        }
    }

    /**
     * Does nothing when the network is unavailable, and schedules no retry here, so a later
     * trigger such as reconnect or error code 21 has to call connect again.
     */
    private void doConnect() {
        if (!IMConnectionProvider.getConnection().isNetworkAvailable()) {
            return;
        }

        // A cached gate skips the network request; reconnect(true) clears it so the next attempt
        // fetches a fresh one.
        if (serverInfo != null) {
            initIM(serverInfo);
            return;
        }

        ApiClient.createService(SocialApi.class)
                .fetchChatGate()
                .doOnNext(new ResponseCheckConsumer())
                .compose(RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<IMServerInfo>>(false) {
                    @Override
                    public void onNext(ObjectData<IMServerInfo> imServerInfoObjectData) {
                        // The fetched gate is cached even before the connection succeeds, and
                        // onSuccess reads it later to build the login message.
                        serverInfo = imServerInfoObjectData.getData();
                        if (serverInfo != null) {
                            initIM(serverInfo);
                        }
                    }
                });
    }

    /**
     * Hands requestMyCircleInfo to ModuleManager.safeRun as the action to run with the
     * FriendCircleService.
     */
    private void fetchMyCircleInfo() {
        ModuleManager.INSTANCE.safeRun(FriendCircleService.class, this::requestMyCircleInfo);

    }


    /**
     * Enters three rooms one after another without waiting for each to finish; each response is
     * posted on the channel-change bus under its own room key.
     */
    private void handleChatRoom() {
        enterChatRoom();
        enterMeetChatRoom();
        enterClubChatRoom();
    }

    /**
     * Only a LOGIN batch that holds a LoginResponseMessage with status 0 starts the follow-up
     * requests; if a batch holds more than one such reply, they run once for each. Every batch,
     * login or not, is still published afterwards.
     */
    private void handleMessage(Pair<String, List<IMessage>> message) {
        if (TextUtils.equals(message.first, IMMessageType.LOGIN.toString())) {
            for (IMessage imMessage : message.second ) {
                if (imMessage instanceof LoginResponseMessage && ((LoginResponseMessage) imMessage).status == 0) {
                    CircleMessageHelper.requestNotify(null,null);
                    fetchAppSetting();
                    // Offline chat sync is requested only after login succeeds; offline club chat
                    // is synced later, in enterClubChatRoom's response.
                    send(new SyncOfflineChatMessage());
                    fetchMyCircleInfo();
                    checkAndEnterIMRoom();
                }
            }
        }

        liveData.setValue(message);
    }

    /**
     * Closes any current connection first so that only one is open. An empty gate map or a null
     * gate() leaves the connection closed, with no retry.
     */
    private void initIM(@NonNull IMServerInfo imServerInfo) {
        close();

        HashMap map = imServerInfo.gate;
        if (map == null || map.isEmpty()) {
            return;
        }

        Pair<String, Integer> pair = imServerInfo.gate();
        if (pair == null) {
            return;
        }

        IMConnectionProvider.getConnection().connectTo(pair.first, pair.second, this);

        IMConnectionProvider.getConnection().registerReceiver(receiver);
    }

    @Override
    public boolean callInMainThread() {
        return IMCallbackUtil.accept(this);
    }

    /**
     * Runs 500 ms after reconnect; it goes through connect so that several quick reconnects
     * collapse into one doConnect.
     */
    public void onConnectTick(Long aLong){
        connect();
    }

    public void close() {
        IMConnectionProvider.getConnection().close();
    }

    /**
     * Disposes any pending attempt before scheduling a new one 1000 ms later. For example,
     * reconnects at 0 ms and 200 ms tick at 500 and 700 ms, and the second tick cancels the
     * doConnect set for 1500 ms, so only the one at 1700 ms runs.
     */
    public void connect() {
        RxUtils.disposeQuietly(connectDisposable);
        connectDisposable = RxUtils.delayCallback(1000, this::onDoConnectTick);
    }

    public void enterChatRoom() {

        ChatRoomManager.enterRoom("default", null, new IMSendResponseListener<EnterChatRoomResponse>() {
            @Override
            public void onError(Throwable throwable) {
                NELog.e("enterChat", new Object[]{throwable});
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.ENTER_CHAT_ROOM;
            }

            @Override
            public void onResponse(@NonNull EnterChatRoomResponse enterChatRoomResponse) {
                NELog.i("enterChat", enterChatRoomResponse);
                LiveDataBus.INSTANCE.getChannelChangeLiveData().setOrPostValue(Pair.create("default", enterChatRoomResponse));
            }
        });
    }

    /**
     * Needs a current role with a club whose clubId is not empty; otherwise the club room is
     * skipped with no error.
     */
    public void enterClubChatRoom() {
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if (role == null) {
            return;
        }
        RoleTable.ClubInfo clubInfo = role.clubInfo;
        if (clubInfo == null || TextUtils.isEmpty(clubInfo.clubId)) {
            return;
        }

        ChatRoomManager.enterRoom("club_chat", role.clubInfo.clubId, new IMSendResponseListener<EnterChatRoomResponse>() {
            @Override
            public void onError(Throwable throwable) {
                NELog.e("enterClubChat", new Object[]{throwable});
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.ENTER_CHAT_ROOM;
            }

            @Override
            public void onResponse(@NonNull EnterChatRoomResponse chatRoomRead) {
                NELog.i("enterClubChat", chatRoomRead);
                LiveDataBus.INSTANCE.getChannelChangeLiveData().setOrPostValue(Pair.create("club_chat", chatRoomRead));
                // Syncs offline club messages only after the club room has been entered, so they
                // are not requested for a room the client is not in.
                send(new SyncOfflineClubChatMessage());
            }
        });
    }

    public void enterMeetChatRoom() {
        ChatRoomManager.enterRoom("lbs", null, new IMSendResponseListener<EnterChatRoomResponse>() {
            @Override
            public void onError(Throwable throwable) {
                NELog.e("enterMeetChat", new Object[]{throwable});
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.ENTER_CHAT_ROOM;
            }

            @Override
            public void onResponse(@NonNull EnterChatRoomResponse chatRoomRead) {
                NELog.i("enterMeetChat", chatRoomRead);
                LiveDataBus.INSTANCE.getChannelChangeLiveData().setOrPostValue(Pair.create("lbs", chatRoomRead));

            }
        });
    }

    /**
     * Also runs on every return to the foreground. A null result or a missing role leaves the
     * stored settings unchanged; otherwise the role's setting info is updated, then
     * updateAppSetting is called.
     */
    public void fetchAppSetting() {
        ModuleManager.INSTANCE.getService(FriendCircleService.class)
                .getAppSetting(new IMSendResponseListener<AppSettingResponse>() {
                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.SETTING_INFO;
                    }

                    @Override
                    public void onResponse(@NonNull AppSettingResponse appSettingResponse) {

                        if (appSettingResponse.getResult() == null) {
                            return;
                        }
                        RoleTable roleTable = RoleManager.INSTANCE.getCurRole();
                        if (roleTable == null) {
                            return;
                        }

                        roleTable.getAppSettingInfo().update(appSettingResponse.getResult());
                        roleTable.updateAppSetting();
                    }
                });
    }

    public int getConnectState() {
        return IMConnectionProvider.getConnection().getConnectState();
    }

    /**
     * Created on first use; every connection callback reads it through this getter, so they never
     * see null.
     */
    public NELiveData<Integer> getConnectStateLiveData() {
        if (connectStateLiveData == null) {
            connectStateLiveData = new NELiveData<>();

        }
        return connectStateLiveData;
    }

    /**
     * Wires the lifecycle triggers. Server and role changes, and app logins, all reconnect and
     * drop the cached gate, while logout only closes and keeps the gate. Each call adds another
     * set of forever observers, so calling it twice makes every handler run twice.
     */
    public void init() {
        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getServerChangeLiveData().observeForever(p -> reconnect(true));
        LoginManager.INSTANCE.registerLoginForever(p -> {
            if (p.isAppLogin()) {
                reconnect(true);
            }
        });

        LoginManager.INSTANCE.registerLogoutForever(p -> close());

        LoginManager.INSTANCE.registerChangeRoleForever(p -> reconnect(true));
        AppContext.observeForeground(isForeground -> {
            if (isForeground) {
                fetchAppSetting();
            }
        });
    }

    public boolean isConnect() {
        return !IMConnectionProvider.getConnection().isClosed();
    }

    /**
     * The callbacks post 16 for connecting, 17 for success, 18 for disconnect and 19 for error,
     * and observers of getConnectStateLiveData read these codes.
     */
    @Override
    public void onConnecting(@NonNull String desc, int state) {
        getConnectStateLiveData().setOrPostValue(16);
    }

    @Override
    public void onDisConnect() {
        getConnectStateLiveData().setOrPostValue(18);
    }

    @Override
    public void onError(IMConnectException exception) {
        getConnectStateLiveData().setOrPostValue(19);
        // Only error code 21 schedules a new delayed connect; other errors leave the connection
        // down until a lifecycle trigger calls reconnect.
        if (exception.getErrorCode() == 21) {
            connect();
        }
    }

    @Override
    public void onSuccess() {
        getConnectStateLiveData().setOrPostValue(17);
        // With no cached gate, no login message is sent, so the socket stays connected but the
        // login follow-ups in handleMessage never run.
        if (serverInfo == null) {
            return;
        }
        LoginMessage loginMessage = new LoginMessage();
        loginMessage.chatServer = serverInfo.room();
        send(loginMessage);
    }

    /**
     * Passing false keeps the cached gate, so the next doConnect skips the fetch. Either way, the
     * first attempt starts about 1500 ms later: 500 ms here plus 1000 ms in connect.
     */
    public void reconnect(boolean isServiceChange) {
        if (isServiceChange) {
            serverInfo = null;
        }
        close();
        RxUtils.delayCallback(500, this::onConnectTick);
    }

    /**
     * The observer receives batches only while the owner's lifecycle is active, while
     * registerReceiverForever keeps delivering until the observer is removed.
     */
    public void registerReceiverForLifecycle(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<Pair<String, List<IMessage>>> receiver) {
        liveData.observe(lifecycleOwner, receiver);
    }

    public void registerReceiverForever(@NonNull Observer<Pair<String, List<IMessage>>> observer) {
        liveData.observeForever(observer);
    }

    public boolean saveToDB(IMessage msg) {
        return IMConnectionProvider.getConnection().saveMessage(msg);
    }

    /**
     * Sends with no response listener, so any reply comes only through the receiver and liveData.
     */
    public boolean send(IMessage msg) {
        return send(msg, null);
    }

    public boolean send(IMessage msg, @Nullable BaseIMSendResponseListener onResponse) {
        return IMConnectionProvider.getConnection().sendMessage(msg, onResponse);
    }

    public void onDoConnectTick(Long aLong){
        doConnect();
    }

    /**
     * Passes the response payload to RoleManager.setupCircleInfo; no error callback is overridden
     * here.
     */
    public void requestMyCircleInfo(FriendCircleService service) {
        service.getMyCircleInfo(new IMSendResponseListener<MyCircleInfoResponse>() {
            @Override
            public IMMessageType onBindReceiveMessageType() {

                return IMMessageType.MY_CIRCLE_INFO;
            }

            @Override
            public void onResponse(@NonNull MyCircleInfoResponse myCircleInfoResponse) {
                RoleManager.INSTANCE.setupCircleInfo(myCircleInfoResponse.response);
            }
        });
    }
}
