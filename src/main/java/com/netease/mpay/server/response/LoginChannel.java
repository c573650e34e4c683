/*
 * Describes one login channel from the server and groups channels into rows for the login screen.
 * Each channel's own fields (enabled flag, title, subtitle, icon URL) are combined with the shared
 * ChannelConfig entry for its type. isAvailable needs both, getTitle falls back to the config's
 * name string, and the icon loaders use config icons as error images. ChannelRow holds one row.
 * ChannelLayout holds the rows, exposes the first two, and says whether a type is shown.
 */
package com.netease.mpay.server.response;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.R;
import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.imageloader.ImageRequest;

import java.util.ArrayList;

public class LoginChannel {
    public int channelType;
    public boolean enabled;
    /**
     * Filled in by getTitle from the config's name string when it is empty, so later calls reuse
     * the stored text.
     */
    String title;
    public boolean highlighted;
    public String subtitle;
    String iconUrl;

    public static class ChannelRow {
        public ArrayList<LoginChannel> channels;

        public ChannelRow() {
            channels = new ArrayList<LoginChannel>();
        }

        // Drops the first "more" channel, keeps all other non-null channels
        public ArrayList<LoginChannel> getVisibleChannels() {
            ArrayList<LoginChannel> visibleChannels = new ArrayList<LoginChannel>();
            boolean activeMoreChannel = false;
            if (channels != null) {
                for (LoginChannel channel : channels) {
                    // Example: types [7, 1, 14, null] give [1, 14], because only the first type 7
                    // or 14 is dropped.
                    if (null != channel && channel.isMoreChannel() && !activeMoreChannel) {
                        activeMoreChannel = true;
                        continue;
                    }
                    if (null != channel) {
                        visibleChannels.add(channel);
                    }
                }
            }

            return visibleChannels;
        }
    }

    public static class ChannelLayout {
        public ArrayList<ChannelRow> rows;
        public boolean singleRow;

        /**
         * When true, getSecondRow returns null even if a second row exists.
         */
        public ChannelLayout(boolean singleRow) {
            this.singleRow = singleRow;
            this.rows = new ArrayList<ChannelRow>();
        }

        @Nullable
        public ArrayList<LoginChannel> getFirstRow() {
            // Null when there are no rows or the first row is null; otherwise it is that row's own
            // list.
            ChannelRow row = rows != null && rows.size() > 0 ? rows.get(0) : null;
            return row != null ? row.channels : null;
        }

        /**
         * The first channel of the type, scanning rows in order, decides the answer, and a later
         * available duplicate is not looked at. A type absent from every row gives false.
         */
        public boolean isChannelShown(Context context, int channelType) {
            if (rows != null) {
                for (ChannelRow row : rows) {
                    if (null != row && null != row.channels) {
                        for (LoginChannel channel : row.channels) {
                            if (null != channel && channel.channelType == channelType) {
                                return channel.isAvailable(context);
                            }
                        }
                    }
                }
            }

            return false;
        }

        @Nullable
        public ArrayList<LoginChannel> getSecondRow() {
            if (!singleRow && rows != null && rows.size() > 1) {
                ChannelRow row = rows.get(1);
                if (row != null) {
                    return row.channels;
                }
            }
            return null;
        }

    }

    /**
     * A disabled placeholder with an empty title, used by findChannel and getDefaultChannels.
     */
    LoginChannel(int channelType) {
        this(channelType, false, "", false, null, null);
    }

    public LoginChannel(@NonNull int channelType,
                        @NonNull boolean enabled,
                        @Nullable String title,
                        @NonNull boolean highlighted,
                        @Nullable String subtitle,
                        @Nullable String iconUrl) {
        this.channelType = channelType;
        this.enabled = enabled;
        this.title = title;
        this.highlighted = highlighted;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
    }

    /**
     * Builds a new enabled type-10001 channel on each call, with no subtitle. buildLayout appends
     * it to the top row when it splits into two rows. Since 10001's config is single-line,
     * isAvailable returns false for it.
     */
    public static LoginChannel getDefaultChannels() {
        LoginChannel channelInfo = new LoginChannel(10001);
        channelInfo.enabled = true;
        return channelInfo;
    }

    @NonNull
    public String getTitle(Context context) {
        // Example: an empty title for type 1 is replaced by that type's name string and stored. An
        // unknown type has nameRes 0, so its title stays as it was, and a null title comes back as
        // "".
        if (TextUtils.isEmpty(title)) {
            int titleRes = ChannelConfig.getConfig(context, channelType).nameRes;

            if (titleRes > 0) {
                title = context.getString(titleRes);
            }
        }
        return title != null ? title : "";
    }

    /**
     * Uses the config's base icon as the error image and fades the image in.
     */
    public void loadSingleLineIcon(Activity activity, String requestTag, ImageView icon) {
        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_login_channel_in_single_line);
        ImageLoader.getInstance().load(activity,
                requestTag,
                icon,
                new ImageRequest(iconUrl, iconSize, iconSize)
                        .setErrorResId(ChannelConfig.getConfig(activity, channelType).iconRes)
                        .enableFadeIn());
    }

    /**
     * Uses a different size dimension from loadSingleLineIcon, and the config's 50-size icon as
     * the error image.
     */
    public void loadTypeIcon(Activity activity, String requestTag, ImageView icon) {
        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_login_type_01);
        ImageLoader.getInstance().load(activity,
                requestTag,
                icon,
                new ImageRequest(iconUrl, iconSize, iconSize)
                        .setErrorResId(ChannelConfig.getConfig(activity, channelType).iconRes50)
                        .enableFadeIn());
    }

    /**
     * True only for types 7 and 14; buildLayout and getVisibleChannels treat the first such
     * channel specially.
     */
    public boolean isMoreChannel() {
         return 7 == channelType
                 || 14 == channelType;
    }

    /**
     * A disabled channel is never available. An enabled channel with a subtitle is available
     * whatever its config says, because && binds tighter than ||. Without a subtitle, the config
     * must be multi-line and available. Example: type 10001 with no subtitle is single-line, so
     * the result is false.
     */
    public boolean isAvailable(Context context) {
        if (!enabled) {
            return false;
        }
        ChannelConfig config = ChannelConfig.getConfig(context, channelType);
        return !TextUtils.isEmpty(subtitle) || !config.singleLine && config.available;
    }
}
