/*
 * Hosts a room screen as a Fragment that forwards each lifecycle callback to a RoomPluginManager
 * built in the constructor. Room, channel and anchor ids come in through newInstance arguments.
 * onCreate restores them, with saved state taking priority, and pushes them to SdkConfig and the
 * plugins. onCreateView then starts the enter-room request, whose callback confirms entry, asks
 * for a password or shows a failure dialog. EventBus login events and NetworkMonitor changes are
 * relayed to the plugins. In onDestroy, unless keepRoom was set, the session, login, config and
 * TCP state are torn down.
 */
package com.netease.ccgroomsdk.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.util.thread.UiHandler;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.PhoneUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.utils.network.ValueCallback;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.RoomSessionManager;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.roomentry.EnterRoomDialog;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.plugin.base.RoomPluginManager;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.listeners.OnFailureListener;
import com.netease.ccgroomsdk.activity.msgarea.RoomMsgAreaFragment;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment container, manage plugins.
 */
public class CCGRoomFragment extends BaseRxFragment {

    private static final String TAG = "CCGRoomFragment";

    private static final String ARG_ROOM_ID = "room_id";
    private static final String ARG_CHANNEL_ID = "channel_id";
    private static final String ARG_ANCHOR_CCID = "anchor_ccid";

    /**
     * Created in the constructor, so it exists before onAttach and every later dispatch call goes
     * through it.
     */
    private RoomPluginManager presenter;

    /**
     * Filled by restoreState; Bundle.getInt returns 0 for any key that is absent.
     */
    public int roomId;
    public int channelId;
    public int anchorCcid;

    /**
     * room mode
     */
    public int roomMode = 1;

    /**
     * Assigned in onActivityCreated and unregistered in onDestroyView.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * 标记为是否需要保持连接状态。<br/><br/>
     * 如果为 false，TCP 连接、所有 presenter 直接回收。<br/><br/>
     */
    private boolean keepRoom = false;


    public CCGRoomFragment() {
        presenter = new RoomPluginManager(this);
        // Plugins are installed at construction, so the first dispatch in onAttach already finds
        // them.
        presenter.installPlugins();
    }

    /**
     * Handle login state.
     */
    private void handleLoginState(boolean success) {
        // The uid is read from the shared user info and becomes 0 when it is not a number.
        int uid = StringUtils.parseIntOrZero(UserInfoController.getInstance().uid);
        presenter.dispatchModeChanged(uid);
    }

    private void enterRoom() {
        // The callback is registered under "TAG_ENTER_ROOM", the same tag onDestroyView passes to
        // TcpHelper.cancel. The boolean tells whether the request was issued.
        boolean succ = EnterRoomController.getInstance().enterRoom(
                "TAG_ENTER_ROOM", roomId, channelId, new EnterRoomController.EnterRoomCallback() {
                    @Override
                    public void onEnterRoomResult(int state, boolean tpl_exception) {
                        // State 0 means entry succeeded: the server is sent a confirmation first,
                        // then plugins are told the room was entered.
                        if (state == 0) {
                            EnterRoomController.getInstance().sendEnterRoomConfirm();

                            presenter.dispatchRoomEntered();

                        } else if (state == 770) {  // 需要密码
                            // the result comes on the TCP thread; the dialog shows on the main one
                            UiHandler.post(() -> EnterRoomController.getInstance().enterRoomAfterPassword(
                                    getActivity(), "TAG_ENTER_ROOM", roomId, channelId));
                        } else {  // 失败的统一提示
                            // Only the low four digits are kept; for example, state 10123 gives
                            // resId 123. The dialog is posted to the UI thread, as in the password
                            // branch.
                            int resId = state % 10000;
                            UiHandler.post(() -> EnterRoomDialog.showEnterRoomFailDialog(getActivity(), resId));
                        }
                    }
                });

        // The channel template is requested only when the enter request was actually issued.
        if (succ) {
            EnterRoomController.getInstance().requestChannelTemplate(roomId, channelId);
        }
    }

    private void registerNetworkListener(){
        networkReceiver = NetworkMonitor.register(getContext(), new ValueCallback<NetworkChangeState>() {
            @Override
            public void onValue(NetworkChangeState networkChangeState) {
                // Each network change is passed to the plugins unchanged.
                presenter.dispatchNetworkChanged(networkChangeState);
            }
        });
    }

    /**
     * This has to be set before onDestroy runs; otherwise that callback disconnects TCP and clears
     * session and login state.
     */
    public void setKeepRoom(boolean keepRoom) {
        this.keepRoom = keepRoom;
    }

    /**
     * exit room
     */
    public void exitRoom() {
        Log.info("CCGRoomFragment", "exitRoom");
        // Leaves with both flags false, whereas a back press in portrait passes both as true.
        presenter.leaveRoom(false, false);
    }

    /**
     * Handle back event
     */
    public boolean handleBackPressed() {
        // Plugins see the back press first, whatever the orientation.
        presenter.dispatchBackPressed();

        // In portrait the room is left and false is returned; in any other orientation the method
        // returns true and nothing is left.
        if (DeviceInfo.isPortrait(getActivity())) {
            presenter.leaveRoom(true, true);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.info(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        presenter.dispatchFragmentActivityCreated(savedInstanceState);
        EventBusUtils.register(this);

        // Registered here because the receiver needs getContext(), which is set by this point.
        registerNetworkListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Plugins receive the host activity rather than the context parameter.
        presenter.dispatchAttach(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Plugins get true when the new configuration is landscape.
        presenter.dispatchVisibilityChanged(DeviceInfo.isLandscape(getActivity()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        SdkConfig.getInstance().setFlagged(true);

        // This must come before dispatchCreate, so that plugins already have the ids through
        // dispatchChannelChanged and SdkConfig.
        restoreState(savedInstanceState);

        EventBusUtils.register(this);

        presenter.dispatchCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.info(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.ccgroomsdk__fragment_room, container,false);

        Log.info("TAG_ENTER_ROOM", "enterRoom From onCreateView");
        // The session is bound to this fragment before the enter-room request starts.
        RoomSessionManager.getInstance().bindFragment(this);
        enterRoom();

        presenter.dispatchCreateView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        Log.info(TAG, "onDestroy");

        EventBusUtils.unregister(this);

        presenter.dispatchDestroy();

        // When keepRoom is false, session managers, login, TCP and config are all released; when
        // it is true, only the plugins hear about the destroy.
        if (!this.keepRoom) {
            // 如果并非保持房间，则直接销毁所有数据
            RoomSessionManager.destroyAll();
            SdkConfig.getInstance().reset();
            LoginManager.release();
            TcpConnectionController.disconnectTcp();
            SdkConfig.getInstance().reset();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.info(TAG, "onDestroyView");

        EventBusUtils.unregister(this);
        // Undoes registerNetworkListener from onActivityCreated.
        PhoneUtils.unregisterReceiver(getContext(), networkReceiver);
        // Cancels any pending request under the tag used by enterRoom.
        TcpHelper.getInstance().cancel("TAG_ENTER_ROOM");
        presenter.dispatchDestroyView();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.dispatchDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // Runs on the main thread, as the subscription asks, so plugins get the mode change there.
        this.handleLoginState(loginEvent.isLoginSucceeded());
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.dispatchPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.dispatchResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These values are read back by restoreState when the fragment is re-created, ahead of the
        // arguments.
        outState.putInt(ARG_ROOM_ID, this.roomId);
        outState.putInt(ARG_CHANNEL_ID, this.channelId);
        outState.putInt(ARG_ANCHOR_CCID, this.anchorCcid);
    }

    @Override
    public void onStart() {
        super.onStart();

        presenter.dispatchStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.dispatchStop();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.info(TAG, "onViewCreated");

        presenter.dispatchRoomViewCreated(view, savedInstanceState);

        // dispatchViewCreated is called only from the failure callback of showing the message-area
        // child fragment.
        RoomMsgAreaFragment.showFragment(getChildFragmentManager(), new OnFailureListener() {
            @Override
            public void onFailure() {
                presenter.dispatchViewCreated(view, savedInstanceState);
            }
        });
    }

    /**
     * Create instance.
     */
    public static CCGRoomFragment newInstance(int roomId, int channelId, int anchorCcid) {
        // The ids go into arguments rather than fields, so a fragment re-created by the system can
        // still read them in restoreState.
        CCGRoomFragment fragment = new CCGRoomFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putInt(ARG_ANCHOR_CCID, anchorCcid);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * find plugin from presenter
     */
    @Nullable
    public RoomPluginBase getComponent(String clazzName) {
        // Returns null when no installed plugin matches the given name.
        return presenter.findPlugin(clazzName);
    }

    public void setForeground(boolean isInRoom) {
        if (presenter != null) {
            // The isInRoom flag is forwarded as a login change.
            presenter.dispatchLoginChanged(isInRoom);
        }
    }

    /**
     * Restore fragment state.
     */
    private void restoreState(Bundle savedInstanceState) {
        Bundle bundle;
        // Saved state wins over the arguments, so re-creation keeps the ids last saved in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;

        } else {
            bundle = getArguments();
        }

        if (bundle != null) {
            this.roomId = bundle.getInt(ARG_ROOM_ID);
            this.channelId = bundle.getInt(ARG_CHANNEL_ID);
            this.anchorCcid = bundle.getInt(ARG_ANCHOR_CCID);

            // Reassigns the same ids and then notifies the plugins of the room and channel.
            setRoomAndChannel(roomId, channelId);

            // roomMode is 1 here unless a caller changed the public field before onCreate.
            SdkConfig.getInstance().setIds(roomId, channelId, roomMode, anchorCcid);
        }
    }

    /**
     * 反应room - channel 变化
     */
    private void setRoomAndChannel(int roomId, int channelId) {
        this.roomId = roomId;
        this.channelId = channelId;

        presenter.dispatchChannelChanged(roomId, channelId);
    }
}
