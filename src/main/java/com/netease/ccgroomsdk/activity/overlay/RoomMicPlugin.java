package com.netease.ccgroomsdk.activity.overlay;

import com.netease.cc.utils.EventBusUtils;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.mic.model.IntHolder;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 麦序相关的处理插件
 */

public class RoomMicPlugin extends RoomRxPlugin {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers in onCreate but unregisters only in onDestroy, so each onCreate after the
        // first registers an object that is already registered.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onRoomEntered() {
        super.onRoomEntered();
        CCGRoomFragment fragment = getRoomFragment();
        if (fragment != null) {
            // Nothing is fetched when there is no room fragment yet.
            MicQueueController.getInstance().fetchSpeakList(fragment.roomId, fragment.channelId);
            MicQueueController.getInstance().fetchChannelVoiceMode(fragment.channelId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder intHolder) {
        switch (intHolder.value) {
            // Value 1 is turned into room plugin event id 1, which makes RoomLiveInfoPlugin refresh
            // the game type.
            case 1:
                RoomPluginEvent.create((short) 1).send();
                break;
            case 2:
                RoomVideoPlugin roomVideoPlugin = (RoomVideoPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin");
                if (roomVideoPlugin != null) {
                    // Value 2 passes the current mic card to the video plugin, if that plugin is
                    // loaded.
                    roomVideoPlugin.onAnchorPhotoUpdate(MicQueueController.getInstance().micCard);
                }
                break;
        }
    }
}
