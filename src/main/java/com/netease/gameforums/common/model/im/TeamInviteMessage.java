/*
 * Holds a team invite received in chat. It keeps the invite url and match id, and turns the url
 * into an app deep link. The pair round-trips through a JSON string map via getSaveChatMsg and
 * transferFromTable. The built link is cached in deepLinkUrl.
 */
package com.netease.gameforums.common.model.im;

import android.text.TextUtils;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类的功能描述 组队邀请消息
 */
public class TeamInviteMessage extends BaseMessage<String> {
    /**
     * 扩展字段
     */
    public String url;
    public int matchId;

    /**
     * 缓存
     */
    private static final String DEEP_LINK_FORMAT = "appscheme://game.example/%s?%s";
    /**
     * Once set, this cached link is returned on every later call, whatever gameTag is passed then.
     */
    private String deepLinkUrl;

    public TeamInviteMessage() {
        messageType = IMMessageType.TEAM_INVITE;
    }

    public String getDeepLinkUrl(String gameTag) {
        if (StringUtil.noEmpty(deepLinkUrl)) {
            return deepLinkUrl;
        }
        // A null or empty url is returned as is, and nothing is cached.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 截取url中的extra参数，拼接deep link
        int index = url.indexOf("extra=");
        // A url without "extra=" is returned unchanged and not cached, so the search repeats on
        // each call.
        if (index < 0) {
            return url;
        }
        deepLinkUrl = String.format(DEEP_LINK_FORMAT, TextUtils.isEmpty(gameTag) ? "moba" : gameTag, url.substring(index));
        return deepLinkUrl;
    }

    @Override
    protected String onGetMethod() {
        return null;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return new byte[0];
    }

    @Override
    public int getItemType() {
        return IMMessageType.TEAM_INVITE.getTypeInt();
    }

    public String getSaveChatMsg() {
        Map map = new HashMap();
        map.put("url", url);
        // matchId is stored as a string, and transferFromTable parses it back with
        // StringUtil.toInt.
        map.put("match_id", String.valueOf(matchId));
        return GsonUtil.INSTANCE.toString(map);
    }

    public void transferFromTable(String info) {
        Map map = GsonUtil.INSTANCE.toHashMap(info, String.class, String.class);
        // An empty or unparsable map leaves url and matchId at their current values.
        if (!ToolUtil.isEmpty(map)) {
            url = (String) map.get("url");
            matchId = StringUtil.toInt((String) map.get("match_id"));
        }
    }
}
