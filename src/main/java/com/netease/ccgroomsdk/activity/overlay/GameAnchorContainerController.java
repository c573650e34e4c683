/*
 * Places a GameAnchorInfoView on the room's root layout while AppSettings holds no GPU renderer
 * string, and removes that view once a GlReadyEvent is posted. The controller listens on the event
 * bus from onCreate to onDestroy.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.sysinfo.GameAnchorInfoView;
import com.netease.ccgroomsdk.activity.sysinfo.GlReadyEvent;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameAnchorContainerController extends RoomPluginBase {

    private RelativeLayout containerLayout;
    private GameAnchorInfoView anchorInfoView;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    @Override
    public void onRoomViewCreated(View view, Bundle savedInstanceState) {
        super.onRoomViewCreated(view, savedInstanceState);
        // The room view must be a RelativeLayout, or this cast throws.
        containerLayout = (RelativeLayout) view;
        addAnchorInfoView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlReadyEvent event) {
        if (anchorInfoView != null) {
            // The field is cleared after removal, so later events do nothing.
            containerLayout.removeView(anchorInfoView);
            anchorInfoView = null;
        }
    }

    private void addAnchorInfoView() {
        if (StringUtils.isEmptyOrNull(AppSettings.getGpuRenderer())) {
            // An existing view instance is reused; nothing is added when a renderer string is
            // present.
            if (anchorInfoView == null) {
                anchorInfoView = new GameAnchorInfoView(getRoomActivity());
            }
            containerLayout.addView(anchorInfoView);
        }
    }
}
