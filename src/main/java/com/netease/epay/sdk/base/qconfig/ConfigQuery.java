/*
 * Keeps the process-wide table of configuration entries. preInit fills it from built-in defaults,
 * with values stored on the device taking their place. sync sends each key with its current hash
 * to the server, then stores and caches every complete entry that comes back. query and queryCfg
 * read values out of the table. After preInit and after each sync that returns entries, the JSON
 * entry under KEY_SDK_AOS_CONFIG_JSON is parsed again into an SdkDmConfigs snapshot. preInit has
 * to run first, because query returns null for a key not yet in the table.
 */
package com.netease.epay.sdk.base.qconfig;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端拉取sdk配置表的逻辑：
 * 1、先加载默认配置表，若本地有SharedPreference，则以SharedPreference中的值为准。并加载SdkDmConfigs。
 * 2、同步时，若云端配置表有更新，则更新本地配置表到SharedPreference，并重新加载本地配置表，并加载SdkDmConfigs。
 * {@link #preInit(Context)} 用于读取本地配置表。
 * {@link #sync(Context, JSONObject)} 用于从云端拉取配置表。
 * {@link #query(String)} 提供对配置表的访问接口。
 */
public class ConfigQuery {
    /**
     * Eagerly created singleton, so every caller shares one table.
     */
    private static ConfigQuery instance = new ConfigQuery();

    /**
     * These keys decide which entries preInit loads; any other key enters the table only when sync
     * returns it.
     */
    private static HashMap<String, String> DEFAULT_CONFIGS = new HashMap<String, String>() {
        {
            put(ConfigConstants.KEY_RISK_DEVICE_SWITCH, ConfigConstants.RISK_DEVICE_SWITCH_DEFAULT);
            put(ConfigConstants.KEY_DC_BATCH_HUBBLE_CONFIG,"{\"AOS\":{\"enableBatchHubble\":true,\"batchSize\":6}}");
            put(ConfigConstants.KEY_ADD_CARD_NAME_REG,ConfigConstants.ADD_CARD_NAME_REG_DEFAULT);
            put(ConfigConstants.KEY_KAOLA_PAY_CONFIG,ConfigConstants.KAOLA_PAY_CONFIG_DEFAULT);
            put(ConfigConstants.KEY_NEP_YIDUN,ConfigConstants.NEP_YIDUN_DEFAULT);
            put(ConfigConstants.KEY_SDK_AOS_CONFIG_JSON,ConfigConstants.SDK_AOS_CONFIG_JSON_DEFAULT);

        }
    };
    /**
     * Last parsed snapshot; it stays null until preInit or a sync that returns entries.
     */
    private SdkDmConfigs dmConfigs;

    //本地配置项缓存，key为配置项的key
    ConcurrentHashMap<String, ConfigItem> configItems = new ConcurrentHashMap<>(16);

    private ConfigQuery() {

    }

    public static ConfigQuery getInstance() {
        return instance;
    }

    /**
     * 读取本地配置表，并加载SdkDmConfigs。
     */
    public void preInit(Context context) {
        // Loading runs only while the table is empty, so a repeated preInit keeps values already
        // replaced by sync; dmConfigs is still parsed again.
        if (configItems.size() == 0) { //第一次初始化才需要
            ConfigPrefs prefs = new ConfigPrefs(context);
            for (Map.Entry<String, String> entry : DEFAULT_CONFIGS.entrySet()) {
                String key = entry.getKey();
                // A stored hash|value overrides the default; with nothing stored, the default is
                // used with an empty hash.
                ConfigItem value = prefs.loadConfig(key, entry.getValue());
                configItems.put(key, value);
            }
        }
        // queryCfg hands back a fresh SdkDmConfigs when the value is missing or is not valid JSON.
        dmConfigs = (SdkDmConfigs) queryCfg(ConfigConstants.KEY_SDK_AOS_CONFIG_JSON, new SdkDmConfigs());

    }

    public void sync(Context context, JSONObject bodyJson) {
        sync(context, bodyJson, null);
    }

    /**
     * 从云端同步配置表，有更新时写入本地。
     * @param context
     * @param bodyJson
     * @param callBack
     */
    public void sync(Context context, JSONObject bodyJson, ISyncCallBack callBack) {
        // Builds one {configKey, configValueHash} object per cached entry; an entry still at its
        // default is sent with an empty hash.
        JSONArray array = new JSONArray();
        for (Map.Entry<String, ConfigItem> entry : configItems.entrySet()) {
            if (entry.getValue() != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("configKey", entry.getValue().key);
                    json.put("configValueHash", entry.getValue().valueHash);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(json);
            }
        }

        // A null body is replaced; otherwise the caller's own object gets the configQuery field
        // added to it.
        if (bodyJson == null) {
            bodyJson = new JSONObject();
        }
        try {
            bodyJson.put("configQuery", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An activity is passed only when the context is a FragmentActivity; otherwise null is
        // passed.
        HttpClient.startRequest("query_config.data", bodyJson, false, context instanceof FragmentActivity ? (FragmentActivity) context : null, new DefaultNetCallback<ConfigResponse>() {
            @Override
            public void success(FragmentActivity activity, ConfigResponse result) {
                onConfigsLoaded(activity, result);
            }

            public void onConfigsLoaded(FragmentActivity activity, ConfigResponse result) {
                // A null or empty list changes nothing and does not call the callback.
                if (result != null && result.configInfos != null && result.configInfos.size() > 0) {
                    ConfigPrefs prefs = null;
                    for (ConfigItem v : result.configInfos) {
                        // Entries missing a key, value or hash are skipped, so they touch neither
                        // storage nor the table.
                        if (v.key == null || v.value == null || v.valueHash == null) {
                            continue;
                        }
                        // Preferences are opened only once there is at least one complete entry to
                        // write.
                        if (prefs == null) {
                            prefs = new ConfigPrefs(context);
                        }
                        prefs.saveConfig(v.key, v.value, v.valueHash);
                        // The table takes the server's item straight away, so queries see it even
                        // though apply writes asynchronously.
                        configItems.put(v.key, v);
                    }

                    if (prefs != null) {
                        // One apply covers the whole batch of saved entries.
                        prefs.commitEdits();
                    }

                    // Parsed again so getDmConfigs reflects a changed JSON entry.
                    dmConfigs = (SdkDmConfigs) queryCfg(ConfigConstants.KEY_SDK_AOS_CONFIG_JSON, new SdkDmConfigs());
                    if(callBack!=null){
                        callBack.success(dmConfigs);
                    }
                }
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                // On failure the callback still receives the current snapshot, which may come from
                // preInit or be null.
                if(callBack!=null){
                    callBack.success(dmConfigs);
                }
                // Leaves the handled-or-not result to the base class, which returns false.
                return super.parseFailureBySelf(response);
            }
        }, false);
    }

    /**
     * 获取配置表中每个配置项的值
     *
     * @param key 配置项的key
     * @return 返回配置项的值，若key不存在，则返回null
     */
    public String query(String key) {
        // An unknown key logs an error and returns null, which is also the result for every key
        // before preInit.
        ConfigItem value = configItems.get(key);
        if (value != null) {
            return value.value;
        } else {
            LogUtil.e("ConfigQuery:U must call init() first !!!");
            return null;
        }
    }

    /**
     * Parses the value as JSON and returns whatever defaultConfig.json gives back; an empty value,
     * bad JSON or a null defaultConfig returns defaultConfig unchanged.
     */
    public IConfigFromJson queryCfg(String key, IConfigFromJson defaultConfig) {
        String resultStr = query(key);
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                JSONObject resultJson = new JSONObject(resultStr);
                if (defaultConfig != null) {
                    return defaultConfig.json(resultJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultConfig;
    }

    //sync方法若配置表无更新是不会回调结果的
    public SdkDmConfigs getDmConfigs() {
        return dmConfigs;
    }

}
