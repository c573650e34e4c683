/*
 * Builds the room's plugin set by registering plugin instances with a RoomPluginManager under
 * fixed name strings, all in one chained call. Some plugins are added unconditionally. Others are
 * added only when a ProductProfile flag or RemoteConfig.isWebPluginEnabled() is true at install
 * time. The chain returns the same manager, so installPlugins can hand it back.
 */
package com.netease.ccgroomsdk.plugin.base;

import androidx.annotation.NonNull;

import com.netease.ccgroomsdk.activity.overlay.AnchorGiftPlugin;
import com.netease.ccgroomsdk.activity.overlay.AnywhereBrowserPlugin;
import com.netease.ccgroomsdk.activity.overlay.AuditoriumPlugin;
import com.netease.ccgroomsdk.activity.overlay.CommonLoadWebPagePlugin;
import com.netease.ccgroomsdk.activity.overlay.DanmakuController;
import com.netease.ccgroomsdk.activity.overlay.AnchorCarePlugin;
import com.netease.ccgroomsdk.activity.overlay.GameAnchorContainerController;
import com.netease.ccgroomsdk.activity.overlay.GameAnchorInfoController;
import com.netease.ccgroomsdk.activity.overlay.SVGABannerEffectPlugin;
import com.netease.ccgroomsdk.activity.overlay.RoomGiftPlugin;
import com.netease.ccgroomsdk.activity.overlay.GiftSvgaEffect;
import com.netease.ccgroomsdk.activity.overlay.RoomLiveInfoPlugin;
import com.netease.ccgroomsdk.activity.overlay.MatchPlugin;
import com.netease.ccgroomsdk.activity.overlay.RoomMicPlugin;
import com.netease.ccgroomsdk.activity.overlay.NoWifiTipsController;
import com.netease.ccgroomsdk.activity.overlay.RoomNotchCompatPlugin;
import com.netease.ccgroomsdk.activity.overlay.RoomChatPlugin;
import com.netease.ccgroomsdk.activity.overlay.RoomComboPlugin;
import com.netease.ccgroomsdk.activity.overlay.RoomDirectionPlugin;
import com.netease.ccgroomsdk.activity.overlay.RoomVideoPlugin;
import com.netease.ccgroomsdk.activity.overlay.SmallGiftPlugin;
import com.netease.ccgroomsdk.activity.overlay.SystemUiController;
import com.netease.ccgroomsdk.activity.overlay.RoomGesturePlugin;
import com.netease.ccgroomsdk.activity.overlay.VideoQualityPlugin;
import com.netease.ccgroomsdk.activity.overlay.UInfoPlugin;
import com.netease.ccgroomsdk.activity.overlay.ActivityPlugin;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.config.RemoteConfig;

class RoomPluginRegistry {
    /**
     * The flags are read once, when this runs, and later changes to them do not alter the
     * registered set. Java evaluates arguments before the call, so each registerPluginIf plugin is
     * constructed even when its condition is false. Such a plugin is then dropped: it gets no
     * host, receives no callbacks and cannot be found. Three plugins share
     * ProductProfile.enableSendGift, so they are present or absent together.
     */
    static RoomPluginManager install(@NonNull RoomPluginManager manager) {
        // The name strings are the keys that findPlugin and getPlugin expect, and they need not
        // match the instance's class. For example, the RoomChatPlugin instance is found under the
        // key ending in RoomMsgPlugin, and NoWifiTipsController under the key ending in
        // RoomVideoNoWifiPlugin. Entries go into a HashMap, so the order of this chain does not
        // set dispatch order.
        manager.registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin", new RoomVideoPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoNoWifiPlugin", new NoWifiTipsController())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.VideoQualityPlugin", new VideoQualityPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomDirectionPlugin", new RoomDirectionPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomMsgPlugin", new RoomChatPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomMicPlugin", new RoomMicPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomLiveInfoPlugin", new RoomLiveInfoPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomAnchorInfoPlugin", new GameAnchorInfoController())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomGesturePlugin", new RoomGesturePlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomDanmakuPlugin", new DanmakuController())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomSmallGiftMsgPlugin", new SmallGiftPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomAuxiliaryInfoPlugin", new GameAnchorContainerController())
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.AnchorCarePlugin", new AnchorCarePlugin(), ProductProfile.enableGiftEntry)
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.UInfoPlugin", new UInfoPlugin(), ProductProfile.enableChat)
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.RoomAuditoriumPlugin", new AuditoriumPlugin(), ProductProfile.enableBroadcast)
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.RoomGiftPlugin", new RoomGiftPlugin(), ProductProfile.enableRecharge)
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.SVGAGiftEffectPlugin", new GiftSvgaEffect(), ProductProfile.enableSendGift)
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.SVGABannerEffectPlugin", new SVGABannerEffectPlugin(), ProductProfile.enableSendGift)
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.ComboEffectPlugin", new RoomComboPlugin(), ProductProfile.enableSendGift)
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomNotchCompatPlugin", new RoomNotchCompatPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.RoomSystemUiPlugin", new SystemUiController())
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.ActivityPlugin", new ActivityPlugin(), RemoteConfig.isWebPluginEnabled())
                .registerPluginIf("com.netease.ccgroomsdk.activity.plugin.AnchorGiftPlugin", new AnchorGiftPlugin(), ProductProfile.useTreasure)
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.CommonLoadWebPagePlugin", new CommonLoadWebPagePlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.AnywhereBrowserPlugin", new AnywhereBrowserPlugin())
                .registerPlugin("com.netease.ccgroomsdk.activity.plugin.MatchPlugin", new MatchPlugin());
        // Returns the manager that was passed in, now populated, so
        // RoomPluginManager.installPlugins can return it to its caller.
        return manager;
    }
}
