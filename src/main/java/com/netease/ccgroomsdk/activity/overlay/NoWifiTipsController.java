/*
 * Shows or hides a non-Wi-Fi tips bar and routes the bar's player callbacks to the room's video
 * plugin. Visibility is decided in updateTipsVisibility: the bar shows only if a network is
 * available, it is not Wi-Fi, and the video path state is 2. That state comes from two sources:
 * plugin event 2, which carries "state", and onNetworkChanged, which reads it from
 * RoomVideoPlugin. EventBus registration spans onCreate to onDestroy.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.view.View;

import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.callback.RoomPlayerCallback;
import com.netease.ccgroomsdk.activity.video.view.VideoNoWifiTipsView;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *	wifi提示条
 */
public class NoWifiTipsController extends RoomPluginBase {
	/** 非wifi环境提示 */
	private VideoNoWifiTipsView noWifiTipsView;

	// =================================================================================================================
	// 生命周期定义
	@Override
	public void onCreateView(View view){
		super.onCreateView(view);
		// Binding the view also hands it videoListener, so the bar's actions reach the video
		// plugin.
		bindNoWifiView(view);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBusUtils.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
		videoListener = null;
	}

	// =================================================================================================================
	// 事件
	/** 插件内部事件监听 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RoomPluginEvent event) {
		switch (event.eventId) {
			// Only event 2 is handled; its "state" int plays the same role as getVideoPathState in
			// onNetworkChanged.
			case 2:
				int networkType = NetworkMonitor.getNetworkType(CCGRoomSDKMgr.mContext);
				int state = event.getInt("state");
				onNetworkStateChanged(networkType, state);
				break;

			default:
				break;
		}
	}

	/** 网络切换 */
	@Override
	public void onNetworkChanged(NetworkChangeState state) {
		super.onNetworkChanged(state);

		RoomVideoPlugin roomVideoPlugin = getRoomVideoPlugin();
		if (roomVideoPlugin != null) {
			// Without a video plugin the bar keeps its current visibility.
			handleNetworkChange(state, roomVideoPlugin.getVideoPathState());
		}
	}

	// =================================================================================================================
	/** 视频状态监听 */
	private RoomPlayerCallback videoListener = new RoomPlayerCallback() {
		@Override
		public void onPrepare() {
			// 准备播放时停止播放
			RoomVideoPlugin mRoomVideoPlugin = getRoomVideoPlugin();
			// Preparing from the bar stops the video.
			if (null != mRoomVideoPlugin) {
				mRoomVideoPlugin.stopVideo();
			}
		}

		@Override
		public void onStart() {
			RoomVideoPlugin mRoomVideoPlugin = getRoomVideoPlugin();
			if (null != mRoomVideoPlugin) {
				mRoomVideoPlugin.restoreVideo();
			}
		}

		@Override
		public void onStop() {
			// Stop behaves like start: both restore the video.
			onStart();
		}
	};

	/** 响应网络状态处理 */
	private void onNetworkStateChanged(int networkType, int state) {
		// 非Wifi环境处理
		boolean isNoWifi = networkType != 1;
		// Network type 1 counts as Wi-Fi; every other type, including none, counts as not Wi-Fi.
		updateTipsVisibility(isNoWifi, state);
	}

	/** 绑定非wifi环境界面 */
	private void bindNoWifiView(View view) {
		noWifiTipsView = view.findViewById(R.id.ccgroomsdk__view_no_wifi);
		noWifiTipsView.setVideoNoWifiListener(videoListener);
	}

	/** 获取视频插件 */
	private RoomVideoPlugin getRoomVideoPlugin() {
		// Looked up by class name and cast; callers check for null before use.
		return (RoomVideoPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin");
	}

	/** 处理网络变化 */
	private void handleNetworkChange(NetworkChangeState state, int videoPathState) {
		// 非Wifi环境处理
		boolean isNoWifi = state != NetworkChangeState.WIFI;
		updateTipsVisibility(isNoWifi, videoPathState);
	}

	/** 处理提示条显示状态 */
	private void updateTipsVisibility(boolean isNoWifi, int videoPathState) {
		// Example: mobile data with state 2 shows the bar; Wi-Fi, no network, or any other state
		// hides it.
		boolean shouldShowNetTips = NetworkMonitor.isNetworkAvailable(CCGRoomSDKMgr.mContext) && isNoWifi && videoPathState == 2;
		// Events can arrive before onCreateView has bound the view.
		if (null != noWifiTipsView) {
			noWifiTipsView.setTipsVisible(shouldShowNetTips);
		}
	}
}
