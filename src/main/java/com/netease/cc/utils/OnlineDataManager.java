package com.netease.cc.utils;

import app.core.base.common.http.callback.JsonCallback;
import app.net.http.HttpClient2;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.city.CTCodeConfigParser;
import com.netease.ccgroomsdk.config.GiftConfigParser;
import com.netease.ccgroomsdk.config.OnlineStringConfig;
import com.netease.ccgroomsdk.config.SdkConfig;

import org.json.JSONObject;

/**
 * Downloads the SDK's online data from the API host: the remote config (stored key by key by
 * AppConfigManager, which then posts ConfigUpdateEvent) and the online strings (error texts and the
 * like, kept by OnlineStringConfig), the phone country codes and the gift config (the gift table
 * the gift panel lists, kept by GiftConfigParser). Runs at init and again when Wi-Fi comes back.
 */
public class OnlineDataManager {
    private static final String CONFIG_PATH = "/v1/mobileconfig/config";
    private static final String STRINGS_PATH = "/v1/mobileconfig/strings";
    private static final String CT_CODE_PATH = "/v1/mobileconfig/ctcode";
    private static final String GIFT_CONFIG_PATH = "/v1/mobileconfig/gift";
    private static final OnlineDataManager instance = new OnlineDataManager();

    public static OnlineDataManager getInstance() {
        return instance;
    }

    public void downloadAll() {
        download(CONFIG_PATH, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                AppConfigManager.getInstance().parseConfig(response);
            }

            @Override
            public void onError(Exception e, int id) {
                Log.warn("OnlineDataManager", "config download failed: " + id, e, false);
            }
        });
        download(STRINGS_PATH, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                OnlineStringConfig.getInstance().replaceFromJson(response);
            }

            @Override
            public void onError(Exception e, int id) {
                Log.warn("OnlineDataManager", "strings download failed: " + id, e, false);
            }
        });
        download(CT_CODE_PATH, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                CTCodeConfigParser.parseAndSave(response);
            }

            @Override
            public void onError(Exception e, int id) {
                Log.warn("OnlineDataManager", "country codes download failed: " + id, e, false);
            }
        });
        download(GIFT_CONFIG_PATH, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                // no version is asked for: the config downloaded replaces the gift table
                GiftConfigParser.parseGiftConfig(response, "");
            }

            @Override
            public void onError(Exception e, int id) {
                Log.warn("OnlineDataManager", "gift config download failed: " + id, e, false);
            }
        });
    }

    private void download(String path, JsonCallback callback) {
        HttpClient2.newGetBuilder()
                .setUrl(ServerUrls.getApiUrl(path))
                .addParam("platform", SdkConfig.getInstance().getPlatform())
                .addParam("version", DeviceInfo.getVersionName(CCGRoomSDKMgr.mContext))
                .build()
                .enqueue(callback);
    }
}
