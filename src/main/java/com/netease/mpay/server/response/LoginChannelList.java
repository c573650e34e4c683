/*
 * The server's login channel list for a user, together with per-type account settings and the
 * logic that arranges available channels into a layout. Every visibility check goes through
 * LoginChannel.isAvailable, so both the server's flags and ChannelConfig decide what appears.
 * buildLayout makes one row for multi-group lists, and otherwise one or two rows with the first
 * type 7 or 14 channel moved to the front. Lookups by type return placeholders instead of null,
 * and fromCache loads a stored copy through LoginCache.
 */
package com.netease.mpay.server.response;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.mpay.LoginCache;
import com.netease.mpay.login.model.AccountSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginChannelList extends BaseResponse2 {
    public long lastUpdateTime = -1;
    public boolean multiGroup;
    public boolean cached;
    /** Whether a fresh login without a platform is sent to choose one. */
    public boolean platformSelectEnabled;
    public ArrayList<LoginChannel> channels;
    /**
     * Sets the order for getAvailableChannels. Each id is resolved against channels, so an id with
     * no matching channel becomes a disabled placeholder and is dropped.
     */
    public ArrayList<Integer> channelIds;
    /**
     * Keyed by channel type and read by getGuestInfo and getAccountInfo.
     */
    public HashMap<Integer, AccountInfo> channelInfoMap;

    public LoginChannelList() {
        multiGroup = false;
        cached = false;
        channels = new ArrayList<LoginChannel>();
        channelIds = new ArrayList<Integer>();
        channelInfoMap = new HashMap<Integer, AccountInfo>();
    }

    @NonNull
    public static LoginChannelList fromCache(Context context, String userId) {
        return LoginCache.getInstance(context).loadChannelList(context, userId);
    }

    @Nullable
    public AccountSettings getGuestInfo() {
        AccountSettings guestInfo = null;
        if (channelInfoMap != null) {
            // Type 7 is checked first, and 14 is tried only when 7 has no entry. An entry for 7
            // whose bindInfo is null returns null without looking at 14.
            AccountInfo channelInfo = channelInfoMap.get(7);
            if (channelInfo == null) {
                channelInfo = channelInfoMap.get(14);
            }
            if (channelInfo != null) {
                guestInfo = channelInfo.bindInfo;
            }
        }
        return guestInfo;
    }

    @NonNull
    public LoginChannel.ChannelLayout buildLayout(Context context) {
        LoginChannel.ChannelLayout layout;
        // One row with every available channel in server order. singleRow is true, so getSecondRow
        // gives null.
        if (multiGroup) {
            layout = new LoginChannel.ChannelLayout(true);
            LoginChannel.ChannelRow row = new LoginChannel.ChannelRow();
            ArrayList<LoginChannel> visibleChannels = new ArrayList<LoginChannel>();
            for (LoginChannel channel : channels) {
                if (null == channel) {
                    continue;
                }

                if (channel.isAvailable(context)) {
                    visibleChannels.add(channel);
                }
            }
            row.channels = visibleChannels;
            layout.rows.add(row);
        } else {
            layout = new LoginChannel.ChannelLayout(false);
            ArrayList<LoginChannel> visibleChannels = new ArrayList<LoginChannel>();
            boolean activeMoreChannel = false;
            for (LoginChannel channel : channels) {
                if (channel != null && channel.isAvailable(context)) {
                    // The first available type 7 or 14 channel goes to index 0; any later one
                    // keeps its place.
                    if (channel.isMoreChannel() && !activeMoreChannel) {
                        visibleChannels.add(0, channel);
                        activeMoreChannel = true;
                    } else {
                        visibleChannels.add(channel);
                    }
                }
            }
            // Splits only when a 7 or 14 channel leads and more than four channels are available.
            // Example: [M, a, b, c, d, e] gives a top row [M, a, b, 10001] and a bottom row [c, d,
            // e].
            if (activeMoreChannel && visibleChannels.size() > 4) {
                LoginChannel.ChannelRow topRow = new LoginChannel.ChannelRow();
                LoginChannel.ChannelRow bottomRow = new LoginChannel.ChannelRow();
                for (int i = 0; i < visibleChannels.size(); i++) {
                    if (i < 3) {
                        topRow.channels.add(visibleChannels.get(i));
                    } else {
                        bottomRow.channels.add(visibleChannels.get(i));
                    }
                }
                // The appended entry comes from getDefaultChannels, so it has no subtitle, and
                // isChannelShown reports type 10001 as not available.
                topRow.channels.add(topRow.channels.size(), LoginChannel.getDefaultChannels());
                layout.rows.add(topRow);
                layout.rows.add(bottomRow);
            } else {
                // Four or fewer channels, or no 7 or 14 channel: a single row holding the list
                // exactly as built.
                LoginChannel.ChannelRow topRow = new LoginChannel.ChannelRow();
                topRow.channels = visibleChannels;
                layout.rows.add(topRow);
            }
        }
        return layout;
    }

    @NonNull
    public LoginChannel findChannel(int channelType) {
        for (LoginChannel channel : channels) {
            if (null != channel && channel.channelType == channelType) {
                return channel;
            }
        }
        return new LoginChannel(channelType);
    }

    /**
     * Unlike ChannelLayout.isChannelShown, any available channel of the type counts, not only the
     * first one.
     */
    public boolean hasChannel(Context context, int channelType) {
        for (LoginChannel channel : channels) {
            if (channel != null && channel.channelType == channelType && channel.isAvailable(context)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public AccountInfo getAccountInfo(int channelType) {
        AccountInfo channelInfo = channelInfoMap.get(channelType);
        if (channelInfo != null) {
            return channelInfo;
        }
        return new AccountInfo(channelType);
    }

    /**
     * The order follows channelIds, not channels. Null ids are skipped, and a duplicate id adds
     * the same channel twice.
     */
    public ArrayList<LoginChannel> getAvailableChannels(Context context) {
        ArrayList<LoginChannel> availableChannels = new ArrayList<LoginChannel>();
        for (Integer id : channelIds) {
            LoginChannel channel = id != null ? findChannel(id.intValue()) : null;
            if (channel != null && channel.isAvailable(context)) {
                availableChannels.add(channel);
            }
        }
        return availableChannels;
    }
}
