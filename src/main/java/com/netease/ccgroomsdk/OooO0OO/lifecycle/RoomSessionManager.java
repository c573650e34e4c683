/*
 * Starts and tears down a fixed set of room controllers as one unit. bindFragment() gets or
 * creates each controller's shared instance and attaches it, passing the room fragment only to the
 * message manager, chat and gift controllers and null to all others. destroyAll() releases the
 * same set, then drops this manager's own instance. Gift-related controllers are handled only when
 * ProductProfile.enableRecharge is set. The activity plugin is attached only when the remote
 * web-plugin switch is on, but it is destroyed regardless.
 */
package com.netease.ccgroomsdk.OooO0OO.lifecycle;

import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.config.RemoteConfig;
import com.netease.ccgroomsdk.controller.activityplugin.ActivityPluginController;
import com.netease.ccgroomsdk.controller.auditorium.UserListController;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.OooO0OO.bindphone.BindPhoneController;
import com.netease.ccgroomsdk.chat.ChatController;
import com.netease.ccgroomsdk.chat.RoomMessageManager;
import com.netease.ccgroomsdk.gift.GameGiftChampionCache;
import com.netease.ccgroomsdk.gift.GiftController;
import com.netease.ccgroomsdk.gift.GiftWhiteListController;
import com.netease.ccgroomsdk.gift.PriorityDisplayController;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.roomdata.RoomDataController;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.roomvideo.VbrLineController;

public class RoomSessionManager {

    private static volatile RoomSessionManager instance;

    public static RoomSessionManager getInstance() {
        if (instance == null) {
            synchronized (RoomSessionManager.class) {
                if (instance == null) {
                    instance = new RoomSessionManager();
                }
            }
        }
        return instance;
    }

    private RoomSessionManager() {
    }

    /**
     * Static, so it works without an instance. Clearing instance at the end means the next
     * getInstance() builds a new manager.
     */
    public static void destroyAll() {
        // 房间进出普遍使用
        RoomMessageManager.releaseInstance();
        ChatController.releaseInstance();
        RoomDataController.releaseInstance();
        // 房间视频
        RoomVideoController.releaseInstance();
        VbrLineController.releaseInstance();
        // 进房
        EnterRoomController.releaseInstance();
        // 高级玩法
        MicQueueController.releaseInstance();
        UserListController.releaseInstance();
        FansController.releaseInstance();
        // 房间礼物
        if (ProductProfile.enableRecharge) {
            GiftController.destroyInstance();
            PriorityDisplayController.destroy();
            GiftWhiteListController.destroy(); // 频道白名单
            GameGiftChampionCache.destroy();
        }
        // Destroyed unconditionally, unlike bindFragment, which attaches it only when RemoteConfig
        // enables web plugins.
        ActivityPluginController.destroy();
        BindPhoneController.destroy();
        instance = null;
    }

    /**
     * Each getInstance() call creates the controller if a previous destroyAll() cleared it. The
     * listed order mirrors destroyAll().
     */
    public void bindFragment(CCGRoomFragment roomFragment) {
        // 房间消息
        RoomMessageManager.getInstance().attachFragment(roomFragment);
        ChatController.getInstance().attachFragment(roomFragment);
        // Controllers given null do not depend on the fragment in the shown base lifecycle, which
        // only fires onAttached().
        RoomDataController.getInstance().attachFragment(null);
        // 房间视频
        RoomVideoController.getInstance().attachFragment(null);
        VbrLineController.getInstance().attachFragment(null);
        // 进房
        EnterRoomController.getInstance().attachFragment(null);
        // 高级玩法
        MicQueueController.getInstance().attachFragment(null);
        UserListController.getInstance().attachFragment(null);
        FansController.getInstance().attachFragment(null);
        // 礼物
        if (ProductProfile.enableRecharge) {
            GiftController.getInstance().attachFragment(roomFragment);
            PriorityDisplayController.getInstance().attachFragment(null);
            GiftWhiteListController.getInstance().attachFragment(null);
            GameGiftChampionCache.getInstance().attachFragment(null);
        }
        // BindPhoneController is an RxRoomController, so this attach also pushes false to its
        // loading state.
        BindPhoneController.getInstance().attachFragment(null);
        if (RemoteConfig.isWebPluginEnabled()) {
            ActivityPluginController.getInstance().attachFragment(null);
        }
    }

}
