/*
 * A channel notice item whose content is a String. It records chat type, channel number and player
 * count, and maps the count to one of four localized crowd-level labels. All notices share the
 * group "default" and send no request method or payload.
 */
package com.netease.gameforums.common.model.im;

import app.res2.StringRes2;

import com.netease.gameforums.baselib.utils.StringUtil;

public class ChannelNoticeMessage extends BaseMessage<String> {
    public ChannelNoticeMessage() {
        messageType = IMMessageType.CHANNEL;
    }

    public String chatType;
    public int channel;
    public int playersNum;

    @Override
    public int getItemType() {
        return IMMessageType.CHANNEL.getTypeInt();
    }

    /**
     * Buckets the player count as 5 or fewer for level 1, 6–20 for level 2, 21–50 for level 3, and
     * more for level 4. For example, 30 players falls to level 3; zero or negative counts give
     * level 1.
     */
    public String getPlayersNumDesc() {
        if (playersNum <= 5) {
            return StringUtil.getString(StringRes2.chat_players_level_1);
        } else if (playersNum <= 20) {
            return StringUtil.getString(StringRes2.chat_players_level_2);
        } else if (playersNum <= 50) {
            return StringUtil.getString(StringRes2.chat_players_level_3);
        } else {
            return StringUtil.getString(StringRes2.chat_players_level_4);
        }
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    protected String onGetMethod() {
        return null;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return new byte[0];
    }
}
