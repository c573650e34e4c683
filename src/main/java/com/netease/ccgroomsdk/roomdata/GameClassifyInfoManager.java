/*
 * Caches a list of game classification entries fetched from an HTTP API and looks them up by game
 * type. The singleton's constructor registers a network-state listener, so a fetch starts either
 * from an explicit requestGameClassifyInfo call or when the device reports a mobile or Wi-Fi
 * connection. The list stays null until a successful, non-empty response arrives; after that the
 * listener stops starting new fetches.
 */
package com.netease.ccgroomsdk.roomdata;

import app.net.http.HttpClient2;
import app.core.base.common.http.callback.JsonCallback;
import app.core.base.common.http.request.HttpRequest;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.utils.network.ValueCallback;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.controller.roomdata.model.GameClassifyInfoModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameClassifyInfoManager {


    private static GameClassifyInfoManager instance;

    public static GameClassifyInfoManager getInstance() {
        if (instance == null) {
            synchronized (GameClassifyInfoManager.class) {
                if (instance == null) {
                    instance = new GameClassifyInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first response with code "OK" and a non-empty list; later successful
     * responses replace it whole.
     */
    private List<GameClassifyInfoModel> gameClassifyInfoList;

    /**
     * Kept so the listener can skip starting a fetch while an earlier one is still running.
     */
    private HttpRequest request;

    private GameClassifyInfoManager() {
        initNetworkListener();
    }

    private void initNetworkListener() {
        NetworkMonitor.register(CCGRoomSDKMgr.mContext, new ValueCallback<NetworkChangeState>() {
            @Override
            public void onValue(NetworkChangeState state) {
                // A loaded list stops further fetches; after a failed or empty fetch it stays
                // null, so the next mobile or Wi-Fi change retries.
                if (gameClassifyInfoList != null) {
                    return;
                }
                if (request != null && request.isRunning()) {
                    return;
                }
                if (state == NetworkChangeState.MOBILE || state == NetworkChangeState.WIFI) {
                    requestGameClassifyInfo();
                }
            }
        });
    }

    public void requestGameClassifyInfo() {
        request = HttpClient2.newGetBuilder().setUrl(ServerUrls.getApiUrl(NetConfig.gameInfoListPath)).build();
        request.enqueue(new JsonCallback() {
            @Override
            public void onError(Exception ex, int statusCode) {
                // Failures are only logged; the list keeps its previous value.
                Log.error("GameClassifyInfo", "getGameClassifyInfoList error" + ex,
                        true);
            }

            @Override
            public void onResponse(JSONObject json, int statusCode) {
                String resultCode = json.optString("code");
                if ("OK".equals(resultCode) && json.optJSONObject("data") != null) {
                    JSONObject data = json.optJSONObject("data");
                    JSONArray gameClassifyInfoArray = data.optJSONArray("list");
                    // A missing or empty "list" is not stored, so any earlier list is kept.
                    if (gameClassifyInfoArray == null || gameClassifyInfoArray.length() == 0) {
                        return;
                    }
                    gameClassifyInfoList = JsonModel.parseArray(gameClassifyInfoArray, GameClassifyInfoModel.class);
                }
            }
        });
    }

    /**
     * Scans linearly and returns the first entry whose gametype matches; null when nothing is
     * loaded or nothing matches.
     */
    public GameClassifyInfoModel getGameClassifyInfo(int gameType) {
        if (gameClassifyInfoList == null || gameClassifyInfoList.size() == 0) {
            return null;
        }
        for (GameClassifyInfoModel gameClassifyInfo : gameClassifyInfoList) {
            if (gameClassifyInfo.gametype == gameType) {
                return gameClassifyInfo;
            }
        }
        return null;
    }
}
