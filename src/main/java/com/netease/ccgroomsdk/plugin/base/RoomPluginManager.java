/*
 * Owns the room's plugins, keyed by name, and passes each room fragment lifecycle call and room
 * event on to all of them. The fragment builds the manager, calls installPlugins to fill the map,
 * then forwards each callback through a dispatch method. Registration makes this manager each
 * plugin's host, and plugins use it to find one another and to post work on one lazily created
 * main-thread Handler. dispatchDestroy ends the instance: it cancels pending posts, empties the
 * map and drops the fragment.
 */
package com.netease.ccgroomsdk.plugin.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.RoomSessionManager;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;

import java.util.HashMap;
import java.util.Map;

public class RoomPluginManager {

    private CCGRoomFragment roomFragment;
    /**
     * The key is the registration name. A HashMap has no fixed iteration order, so plugins receive
     * each dispatch in an order that need not match registration order.
     */
    private Map<String, RoomPluginBase> plugins = new HashMap<>();
    /**
     * Created on first need by runOnMain or runDelayed, always on the main Looper; null until
     * then.
     */
    private Handler handler;

    public RoomPluginManager(CCGRoomFragment fragment) {
        this.roomFragment = fragment;
    }

    public RoomPluginManager installPlugins() {
        return RoomPluginRegistry.install(this);
    }

    public CCGRoomFragment getRoomFragment() {
        return this.roomFragment;
    }

    public void dispatchAttach(Activity activity) {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onAttach(activity);
        }
    }

    public void dispatchFragmentActivityCreated(Bundle savedInstanceState) {
        Log.info("CCGRoomFragment", "onRoomFragmentActivityCreated");
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onFragmentActivityCreated(savedInstanceState);
        }
    }

    public void dispatchCreateView(View view) {
        Log.info("CCGRoomFragment", "onRoomCreateView");
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onCreateView(view);
        }
    }

    public void dispatchViewCreated(View view, Bundle savedInstanceState) {
        Log.info("CCGRoomFragment", "onRoomMsgViewCreated");
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onViewCreated(view, savedInstanceState);
        }
    }

    public void dispatchRoomViewCreated(View view, Bundle savedInstanceState) {
        Log.info("CCGRoomFragment", "onRoomViewCreated");
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onRoomViewCreated(view, savedInstanceState);
        }
    }

    public void dispatchNetworkChanged(NetworkChangeState networkChangeState) {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onNetworkChanged(networkChangeState);
        }
    }

    public void dispatchVisibilityChanged(boolean isVisibility) {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onVisibilityChanged(isVisibility);
        }
    }

    public void dispatchChannelChanged(int channelId, int subChannelId) {
        Log.info("CCGRoomFragment", "onRoomChannelChanged");
        for (RoomPluginBase plugin : this.plugins.values()) {
            // Only plugins whose stored pair differs are updated and notified. For example, a
            // plugin at (100, 2) that receives (100, 3) gets the call, and a repeated (100, 3) is
            // skipped.
            if (channelId != plugin.channelId || subChannelId != plugin.subChannelId) {
                plugin.channelId = channelId;
                plugin.subChannelId = subChannelId;

                plugin.onChannelChanged(channelId, subChannelId);
            }
        }
    }

    public void dispatchLoginChanged(boolean isLogin) {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onLoginChanged(isLogin);
        }
    }

    public void dispatchCreate() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onCreate();
        }
    }

    public void dispatchModeChanged(int mode) {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onModeChanged(mode);
        }
    }

    public void dispatchDestroy() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onDestroy();
        }
        // Passing null removes every pending callback and message on the handler, so delayed work
        // from runDelayed cannot run after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The map is cleared only after onDestroy has reached every plugin; later dispatch calls
        // then iterate an empty map.
        plugins.clear();
        roomFragment = null;
    }

    public void dispatchRoomEntered() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onRoomEntered();
        }
    }

    public void dispatchResume() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onResume();
        }
    }

    public void dispatchDestroyView() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onDestroyView();
        }
    }

    public void dispatchBackPressed() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onBackPressed();
        }
    }

    public void dispatchPause() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onPause();
        }
    }

    public void dispatchStart() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onStart();
        }
    }

    public void dispatchDetach() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onDetach();
        }
    }

    public void dispatchStop() {
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onStop();
        }
    }

    /**
     * Order matters: the room is kept and left first, plugins are told it closed, sessions are
     * cleared, then config is reset; user data is cleared only when logout is true.
     */
    public void leaveRoom(boolean logout, boolean closeTcp) {
        this.roomFragment.setKeepRoom(true);

        EnterRoomController enterRoom = EnterRoomController.getInstance();
        enterRoom.leaveRoom();

        // Plugins get onRoomClose after EnterRoomController has left the room, but before the room
        // sessions are destroyed and the config is reset.
        for (RoomPluginBase plugin : this.plugins.values()) {
            plugin.onRoomClose(logout);
        }

        //清除房间所有session
        RoomSessionManager.destroyAll();
        if(closeTcp) {
            TcpConnectionController.disconnectTcp();
        }

        SdkConfig.getInstance().reset();
        if(logout) {
            LoginManager.release();
            SdkConfig.getInstance().setUserInfo(null);
        }
    }

    public RoomPluginManager registerPlugin(String className, RoomPluginBase plugin) {
        assert plugin != null;
        // A second registration under the same name replaces the earlier plugin in the map. The
        // replaced plugin keeps its host reference but no longer receives dispatches.
        this.plugins.put(className, plugin);
        plugin.host = this;
        return this;
    }

    /**
     * Returns this whether or not the plugin was added, so conditional and plain registrations can
     * chain in one expression.
     */
    public RoomPluginManager registerPluginIf(String className, RoomPluginBase plugin, boolean condition) {
        if (condition) {
            this.registerPlugin(className, plugin);
        }
        return this;
    }

    public void runOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs at once and synchronously. From any other thread it
        // is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(runnable);
        }
    }

    /**
     * Unlike runOnMain, this always posts, even from the main thread, so the runnable runs after
     * delayMillis on the main Looper.
     */
    public void runDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public void cancelRunnable(Runnable runnable) {
        // With no handler, nothing was ever posted, so there is nothing to remove. removeCallbacks
        // drops only pending posts of this same Runnable instance.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Nullable
    public RoomPluginBase findPlugin(String pluginName) {
        // A null or empty name returns null without touching the map; an unknown name also yields
        // null.
        if (StringUtils.isEmptyOrNull(pluginName)) {
            return null;
        }
        return this.plugins.get(pluginName);
    }
}
