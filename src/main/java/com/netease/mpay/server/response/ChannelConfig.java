/*
 * Maps a login channel type number to its display settings: a name string, a single-line flag, an
 * availability flag, and icons in four sizes. getConfig builds each entry once and caches it in a
 * static map keyed by type, so every caller shares the same object. hideChannel records a type in
 * a static hidden list and also clears available on an entry that is already cached. The hidden
 * list is read only when an entry is first built. LoginChannel and AccountInfo read the
 * package-private fields directly.
 */
package com.netease.mpay.server.response;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.mpay.AppSupport;
import com.netease.mpay.R;
import com.netease.mpay.widget.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelConfig {

    int channelId;
    /**
     * True for type 10001 and for every type that falls to the default constructor.
     * LoginChannel.isAvailable rejects a single-line channel unless that channel has a subtitle,
     * so an unknown type with no subtitle is never offered.
     */
    boolean singleLine;
    /**
     * Fixed when the entry is built from the hidden list, and for OAuth types also from
     * AppSupport.isOAuthSupported. Afterwards only hideChannel changes it, and only to false.
     */
    boolean available;
    /**
     * 0 for types handled by the default constructor; LoginChannel.getTitle then keeps its own
     * title.
     */
    int nameRes;
    /**
     * Fallback images, one per use: iconRes for the single-line channel icon, iconRes50 for the
     * type icon, iconRes60 for the avatar error image, and iconRes40 for
     * AccountInfo.getChannelIconRes.
     */
    int iconRes;
    int iconRes50;
    int iconRes60;
    int iconRes40;

    /**
     * Created on first use. No entry is ever removed, so a config built with one Context's OAuth
     * result is reused by all later calls, whatever Context they pass.
     */
    static HashMap<Integer, ChannelConfig> instances;
    /**
     * Can hold the same id more than once, because hideChannel appends without checking for an
     * existing entry.
     */
    static ArrayList<Integer> hiddenChannelIds;

    /**
     * Used for types with no case: single-line, available, name 0, and the default icon in every
     * size.
     */
    private ChannelConfig(int channelId) {
        this(channelId, true, true, 0, R.drawable.netease_mpay__img_src_icon_default,
                R.drawable.netease_mpay__img_src_icon_default_50,
                R.drawable.netease_mpay__img_src_icon_default_60,
                R.drawable.netease_mpay__img_src_icon_default_40);
    }

    private ChannelConfig(int channelId, boolean singleLine, boolean available, int nameRes, int iconRes,
                          int iconRes50, int iconRes60, int iconRes40) {
        this.channelId = channelId;
        this.singleLine = singleLine;
        this.available = available;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.iconRes50 = iconRes50;
        this.iconRes60 = iconRes60;
        this.iconRes40 = iconRes40;
    }

    /**
     * Never returns null, because an absent key, or one mapped to null, falls through to building
     * a fresh entry. context is only used while building entries for the OAuth cases; a cached
     * entry ignores it.
     */
    @NonNull
    public static ChannelConfig getConfig(Context context, int channelId) {
        if (null == instances) {
            instances = new HashMap<Integer, ChannelConfig>();
        }

        ChannelConfig config;
        if (null != instances.get(channelId)) {
            config = instances.get(channelId);
        } else {
            // Computed once, before the switch. Cases 17 and 10001 and the default branch do not
            // use it, so hiding those types before their first getConfig does not make them
            // unavailable.
            boolean channelEnabled = !isHidden(channelId);
            switch (channelId) {
                case 1:
                    config = new ChannelConfig(channelId, false, channelEnabled,
                            R.string.netease_mpay__login_channel_urs,
                            R.drawable.netease_mpay__img_src_icon_163,
                            R.drawable.netease_mpay__img_src_icon_163_50,
                            R.drawable.netease_mpay__img_src_icon_163_60,
                            R.drawable.netease_mpay__img_src_icon_163_40);
                    break;
                case 2:
                    config = new ChannelConfig(channelId, false, channelEnabled,
                            R.string.netease_mpay__login_channel_guest,
                            R.drawable.netease_mpay__img_src_icon_visitor,
                            R.drawable.netease_mpay__img_src_icon_visitor_50,
                            R.drawable.netease_mpay__img_src_icon_visitor_60,
                            R.drawable.netease_mpay__img_src_icon_visitor_40);
                    break;
                case 3:
                    config = new ChannelConfig(channelId, false, channelEnabled,
                            R.string.netease_mpay__login_channel_weibo,
                            R.drawable.netease_mpay__img_src_icon_weibo,
                            R.drawable.netease_mpay__img_src_icon_weibo_50,
                            R.drawable.netease_mpay__img_src_icon_weibo_60,
                            R.drawable.netease_mpay__img_src_icon_weibo_40);
                    break;
                case 4:
                    // Types 4, 5, 9, 10, 19, 21 and 23 also need AppSupport.isOAuthSupported for
                    // that type. For example, a type that is not hidden but has no OAuth support
                    // is built unavailable.
                    config = new ChannelConfig(channelId, false, channelEnabled
                            && AppSupport.isOAuthSupported(context, channelId),
                            R.string.netease_mpay__login_channel_facebook,
                            R.drawable.netease_mpay__img_src_icon_facebook,
                            R.drawable.netease_mpay__img_src_icon_facebook_50,
                            R.drawable.netease_mpay__img_src_icon_facebook_60,
                            R.drawable.netease_mpay__img_src_icon_facebook_40);
                    break;
                case 5:
                    config = new ChannelConfig(channelId, false, channelEnabled
                            && AppSupport.isOAuthSupported(context, channelId),
                            R.string.netease_mpay__login_channel_google,
                            R.drawable.netease_mpay__img_src_icon_google,
                            R.drawable.netease_mpay__img_src_icon_google_50,
                            R.drawable.netease_mpay__img_src_icon_google_60,
                            R.drawable.netease_mpay__img_src_icon_google_40);
                    break;
                case 9:
                    config = new ChannelConfig(channelId, false, channelEnabled
                            && AppSupport.isOAuthSupported(context, channelId),
                            R.string.netease_mpay__login_channel_weixin,
                            R.drawable.netease_mpay__img_src_icon_wechat,
                            R.drawable.netease_mpay__img_src_icon_wechat_50,
                            R.drawable.netease_mpay__img_src_icon_wechat_60,
                            R.drawable.netease_mpay__img_src_icon_wechat_40);
                    break;
                case 10:
                    config = new ChannelConfig(channelId, false, channelEnabled
                            && AppSupport.isOAuthSupported(context, channelId),
                            R.string.netease_mpay__login_channel_qq,
                            R.drawable.netease_mpay__img_src_icon_qq,
                            R.drawable.netease_mpay__img_src_icon_qq_50,
                            R.drawable.netease_mpay__img_src_icon_qq_60,
                            R.drawable.netease_mpay__img_src_icon_qq_40);
                    break;
                case 17:
                    // Type 17 ignores the hidden list; its availability at build time comes only
                    // from AppInfo.isSupported().
                    config = new ChannelConfig(channelId, false, AppInfo.isSupported(),
                            R.string.netease_mpay__login_channel_qrcode,
                            R.drawable.netease_mpay__img_src_icon_qrcode,
                            R.drawable.netease_mpay__img_src_icon_qrcode_50,
                            R.drawable.netease_mpay__img_src_icon_qrcode_60,
                            R.drawable.netease_mpay__img_src_icon_qrcode_40);
                    break;
                case 19:
                    config = new ChannelConfig(channelId, false, channelEnabled
                            && AppSupport.isOAuthSupported(context, channelId),
                            R.string.netease_mpay__login_channel_yixin,
                            R.drawable.netease_mpay__img_src_icon_yixin,
                            R.drawable.netease_mpay__img_src_icon_yixin_50,
                            R.drawable.netease_mpay__img_src_icon_yixin_60,
                            R.drawable.netease_mpay__img_src_icon_yixin_40);
                    break;
                // Types 7 and 14 share the same name string; LoginChannel.isMoreChannel singles
                // out exactly these two types.
                case 7:
                    config = new ChannelConfig(channelId, false, channelEnabled,
                            R.string.netease_mpay__login_channel_mobile,
                            R.drawable.netease_mpay__img_src_icon_phone,
                            R.drawable.netease_mpay__img_src_icon_phone_50,
                            R.drawable.netease_mpay__img_src_icon_phone_60,
                            R.drawable.netease_mpay__img_src_icon_phone_40);
                    break;
                case 23:
                    config = new ChannelConfig(channelId, false, channelEnabled
                            && AppSupport.isOAuthSupported(context, channelId),
                            R.string.netease_mpay__login_channel_mowang,
                            R.drawable.netease_mpay__img_src_icon_mowang,
                            R.drawable.netease_mpay__img_src_icon_mowang_50,
                            R.drawable.netease_mpay__img_src_icon_mowang_60,
                            R.drawable.netease_mpay__img_src_icon_mowang_40);
                    break;
                case 14:
                    config = new ChannelConfig(channelId, false, channelEnabled,
                            R.string.netease_mpay__login_channel_mobile,
                            R.drawable.netease_mpay__img_src_icon_phone02,
                            R.drawable.netease_mpay__img_src_icon_phone02_40,
                            R.drawable.netease_mpay__img_src_icon_phone02_60,
                            R.drawable.netease_mpay__img_src_icon_phone02_40);
                    break;
                case 21:
                    config = new ChannelConfig(channelId, false, channelEnabled
                            && AppSupport.isOAuthSupported(context, channelId),
                            R.string.netease_mpay__login_channel_douyin,
                            R.drawable.netease_mpay__img_src_icon_douyin,
                            R.drawable.netease_mpay__img_src_icon_douyin_50,
                            R.drawable.netease_mpay__img_src_icon_douyin_60,
                            R.drawable.netease_mpay__img_src_icon_douyin_40);
                    break;
                case 18:
                    config = new ChannelConfig(channelId, false, channelEnabled,
                            R.string.netease_mpay__login_channel_battlenet,
                            R.drawable.netease_mpay__img_src_icon_battlenet,
                            R.drawable.netease_mpay__img_src_icon_battlenet_50,
                            R.drawable.netease_mpay__img_src_icon_battlenet_60,
                            R.drawable.netease_mpay__img_src_icon_battlenet_40);
                    break;
                case 10001:
                    // Type 10001 is single-line and built available regardless of the hidden list.
                    // It uses one icon for both the base and 50 sizes, and 0 for the 60 and 40
                    // sizes.
                    config = new ChannelConfig(channelId, true, true,
                            R.string.netease_mpay__login_channel_more,
                            R.drawable.netease_mpay__img_src_icon_more,
                            R.drawable.netease_mpay__img_src_icon_more,
                            0,
                            0);
                    break;
                default:
                    config = new ChannelConfig(channelId);
                    break;
            }
            // Entries from the default branch are cached too, so each unknown type also gets one
            // shared object.
            instances.put(channelId, config);
        }

        return config;
    }

    /**
     * Works before or after the type's entry is built. Before, the id in hiddenChannelIds makes
     * the cases that use channelEnabled build it unavailable. After, the cached entry's flag is
     * cleared directly, and every holder of that shared object sees the change.
     */
    public static void hideChannel(int channelId) {
        if (hiddenChannelIds == null) {
            hiddenChannelIds = new ArrayList<Integer>();
        }
        hiddenChannelIds.add(channelId);
        if (null != instances) {
            ChannelConfig config = instances.get(channelId);
            // Only clears the flag; no code path sets available back to true.
            if (config != null && config.available) {
                config.available = false;
            }
            instances.put(channelId, config);
        }
    }

    /**
     * A null list means nothing is hidden, and null elements are skipped. intValue() compares by
     * value, not by Integer identity.
     */
    private static boolean isHidden(int channelId) {
        if (hiddenChannelIds != null) {
            for (Integer hiddenId : hiddenChannelIds) {
                if (hiddenId != null && hiddenId.intValue() == channelId) {
                    return true;
                }
            }
        }
        return false;
    }
}
