/*
 * Base for room plugins. Each callback is an empty hook that subclasses override, and
 * RoomPluginManager calls these hooks across the room fragment's lifecycle and on room events. The
 * manager sets host when the plugin is registered. Every protected helper goes through host, so
 * before registration each helper does nothing or returns null.
 */
package com.netease.ccgroomsdk.plugin.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;

public abstract class RoomPluginBase {

    /**
     * Set by RoomPluginManager.registerPlugin. It stays null until then, and while it is null
     * every helper below is a no-op or returns null.
     */
    public RoomPluginManager host = null;

    /**
     * Holds the last channel pair delivered by dispatchChannelChanged. Both values start at 0, so
     * a first change to (0, 0) produces no onChannelChanged call.
     */
    public int channelId = 0;
    public int subChannelId = 0;

    public void onAttach(Activity activity) {
    }

    public void onFragmentActivityCreated(Bundle savedInstanceState) {
    }

    public void onCreateView(View view) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onRoomViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onNetworkChanged(NetworkChangeState networkChangeState) {
    }

    public void onVisibilityChanged(boolean isVisibility) {
    }

    public void onRoomClose(boolean logout) {
    }

    public void onChannelChanged(int channelId, int subChannelId) {
    }

    public void onLoginChanged(boolean loggedIn) {
    }

    public void onCreate() {
    }

    public void onModeChanged(int mode) {
    }

    public void onDestroy() {
    }

    public void onRoomEntered() {
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    public void onBackPressed() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {

    }

    public void onDetach() {

    }

    protected void runOnMain(Runnable runnable) {
        if (this.host != null) {
            this.host.runOnMain(runnable);
        }
    }


    protected void runDelayed(Runnable action, long delayMillis) {
        if (host != null) {
            host.runDelayed(action, delayMillis);
        }
    }

    /**
     * Looks up by the registration key string, not by the plugin's own class. Returns null when
     * this plugin is unregistered or the key is unknown.
     */
    protected RoomPluginBase getPlugin(String className) {
        if (this.host == null) {
            return null;
        }
        return this.host.findPlugin(className);
    }

    protected FragmentManager getChildManager() {
        Fragment fragment = getRoomFragment();
        return fragment == null ? null : fragment.getChildFragmentManager();
    }

    protected CCGRoomFragment getRoomFragment() {
        return this.host == null ? null : this.host.getRoomFragment();
    }

    /**
     * Returns null when there is no host or no fragment. It also returns null when the fragment is
     * not attached, because getActivity then returns null.
     */
    protected CCGRoomActivity getRoomActivity() {
        Fragment fragment = getRoomFragment();
        if (fragment == null) {
            return null;
        }
        return (CCGRoomActivity) fragment.getActivity();
    }

    protected void cancelRunnable(Runnable runnable) {
        if (this.host != null) {
            this.host.cancelRunnable(runnable);
        }
    }
}
