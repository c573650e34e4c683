/*
 * Holds server addresses parsed by Gson: chat room addresses and a map of gate entries. The
 * methods pick one of each at random so connections are spread across servers.
 */
package com.netease.gameforums.common.model.im;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.RandomUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMServerInfo {
    @SerializedName("chat")
    public List<String> chat;
    @SerializedName("gate")
    public HashMap<String, List<String>> gate;

    @Nullable
    public Pair<String, Integer> gate() {
        if (gate == null || gate.isEmpty()) {
            return null;
        }
        List<Map.Entry<String, List<String>>> entrys = new ArrayList<>(gate.entrySet());
        if (ToolUtil.isEmpty(entrys)) {
            return null;
        }
        Map.Entry<String, List<String>> entry = null;
        do {
            try {
                entry = entrys.get(RandomUtil.nextInt(entrys.size()));
            } catch (Exception ex) {
            }
        } while (entry == null);
        NELog.i("gate", entry);
        List<String> result = entry.getValue();
        NELog.i("gate", result);
        Pair<String, Integer> pair = null;
        if (!ToolUtil.isEmpty(result)) {
            String host = result.get(0);
            int port = ToolUtil.indexIn(result, 1) ? StringUtil.toInt(result.get(1)) : 0;
            if (!host.startsWith("wss://")) {
                host = "wss://" + host;
            }
            pair = Pair.create(host, port);
        }
        NELog.i("gate", pair);
        return pair;
    }

    @Nullable
    public String room() {
        if (ToolUtil.isEmpty(chat)) {
            return null;
        }
        return chat.get(RandomUtil.nextInt(chat.size()));
    }
}
