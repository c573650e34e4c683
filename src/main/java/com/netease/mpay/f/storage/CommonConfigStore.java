/*
 * Keeps one ServerConfig per process, stored as an encrypted, encoded string in the global
 * preference store and held in a static soft reference so repeated reads skip the load.
 * getCommonConfig serves the cached object or reloads it, dropping the old-format entry on each
 * reload. saveCommonConfig writes the string and refreshes the same cache.
 */
package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.login.model.ServerConfig;
import com.netease.mpay.widget.StringUtils;

import java.lang.ref.SoftReference;

public class CommonConfigStore extends PrefsStore {
    private static SoftReference<ServerConfig> cachedConfig = null;

    public CommonConfigStore(Context context) {
        super(context, "_GLOBAL_", R.string.netease_mpay__global_shared_preference_file_key_prefix);
    }

    private void clearLegacyConfig() {
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.remove(KEY_CONFIG);
            }
        });
    }

    public ServerConfig getCommonConfig() {
        ServerConfig config = null;
        if (cachedConfig != null) {
            config = cachedConfig.get();
        }

        // This covers a first call, a reference the garbage collector has cleared, or an earlier
        // load that returned null, since a null result is wrapped and cached as well.
        if (config == null) {
            // The old-format entry is removed whenever a reload is needed.
            clearLegacyConfig();
            config = (ServerConfig) new ModelLoader() {
                @Override
                public ServerConfig create(ModelLoader.LoadContext context) {
                    return new ServerConfig();
                }
            }.loadFromPreference(context, storeName, getString(KEY_CONFIG_V2), null, false);
            cachedConfig = new SoftReference<>(config);
        }

        Logger.logValues("getCommonConfig", new Object[]{config});
        return config;
    }


    public ServerConfig load() {
        return getCommonConfig();
    }

    public ServerConfig getConfig() {
        return getCommonConfig();
    }

    /** The device's remark sent with its profile: the name its owner gave it (null when none). */
    public String getDeviceParams(Context context) {
        return android.provider.Settings.Global.getString(context.getContentResolver(), android.provider.Settings.Global.DEVICE_NAME);
    }

    public void saveCommonConfig(final ServerConfig serverConfig) {
        Logger.logValues("saveCommonConfig", new Object[]{serverConfig});

        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                // The cache holds the caller's object itself, so later changes to that object show
                // through to getCommonConfig.
                cachedConfig = new SoftReference<ServerConfig>(serverConfig);

                editor.putInt("version", 1);
                // Bytes are encrypted, then encoded to a string, which is the form getCommonConfig
                // reads back under KEY_CONFIG_V2.
                editor.putString(KEY_CONFIG_V2, StringUtils.encodeBytes(encrypt(serverConfig.toBytes())));
            }
        });
    }


    /**
     * 客户端配置
     */
    private static final String KEY_CONFIG_V2 = "common.config.v2";

    private static final String KEY_CONFIG = "common.config";
}
