/*
 * Builds one JSON command through chained put calls and hands it to a PlayerWrapper with send, as
 * in create().put(key, value).send(wrapper).
 */
package com.netease.ccgroomsdk.activity.player;

import com.netease.cc.ccplayerwrapper.PlayerWrapper;
import com.netease.cc.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerCmdSender {

    private JSONObject params;

    private PlayerCmdSender() {
        params = new JSONObject();
    }

    public static PlayerCmdSender create() {
        return new PlayerCmdSender();
    }

    public PlayerCmdSender put(String key, Object value) {

        // A null key or value is logged and skipped instead of thrown, so the chain keeps going.
        if (key == null || value == null) {
            Log.e("PlayerCmdSender", "put() key or value is null!");
        } else {
            try {
                params.put(key, value);
            } catch (JSONException e) {
                Log.e("PlayerCmdSender", "put() exception!", e, true);
            }
        }
        return this;
    }

    public void send(PlayerWrapper playerWrapper) {
        if (playerWrapper != null) {
            Log.i("TAG_ROOM_VIDEO", "send2Player:" + params,true);
            playerWrapper.sendCmd(params);
            // Clearing params ties each instance to a single command; build the next one with
            // create().
            params = null;
        }
    }
}
