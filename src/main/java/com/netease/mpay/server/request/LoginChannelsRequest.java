package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.login.model.AccountSettings;
import com.netease.mpay.server.response.AccountInfo;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * The login channels the game offers on this device (LoadUserDataTask), asked for with the device
 * key, whether the device is in China and the guest id the device already holds; each channel's
 * account settings come with it (a guest's bind hint: after how long, its text, whether it may bind).
 */
public class LoginChannelsRequest extends ApiRequest2 {
    private final String deviceKey;
    private final boolean inChina;
    private final AccountSettings localSettings;

    public LoginChannelsRequest(String gameId, String deviceKey, boolean inChina, AccountSettings localSettings) {
        super(GET, "/games/" + gameId + "/login_channels");
        this.deviceKey = deviceKey;
        this.inChina = inChina;
        this.localSettings = localSettings;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", deviceKey));
        fields.add(new BasicNameValue("", inChina ? "1" : "0"));
        fields.add(new BasicNameValue("", localSettings != null ? localSettings.guestId : null));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        LoginChannelList list = new LoginChannelList();
        list.multiGroup = response.optBoolean("multi_group");
        long ttl = optLong(response, "ttl");
        list.lastUpdateTime = ttl > 0 ? new Date().getTime() + ttl * 1000 : -1;
        JSONArray channels = optJSONArray(response, "channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            if (channel == null) {
                continue;
            }
            int type = channel.optInt("type");
            list.channels.add(new LoginChannel(type, channel.optBoolean("enabled", true), optString(channel, "title"),
                    channel.optBoolean("highlighted"), optString(channel, "subtitle"), optString(channel, "icon")));
            list.channelIds.add(type);
            list.channelInfoMap.put(type, new AccountInfo(type, null, null, channel.optLong("valid_period", 604800),
                    channel.optLong("bind_period", 604800), true, true, true, true, optString(channel, "bind_tip"),
                    channel.optBoolean("bind_enabled"), false, false, false, null, null, null));
        }
        return list;
    }
}
