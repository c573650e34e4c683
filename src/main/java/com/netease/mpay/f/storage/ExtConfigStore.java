package com.netease.mpay.f.storage;

import android.content.Context;

import com.netease.mpay.f.storage.base.ExtraPreferences;

/*
 * Settings of the stores kept outside the app: the name of the gallery image the guest store
 * wrote last.
 */
class ExtConfigStore extends ExtraPreferences {

    static class ExtConfig {
        String mediaConfig;
    }

    ExtConfigStore(Context context, String channelId) {
        super(context, channelId);
    }

    ExtConfig loadConfig() {
        ExtConfig config = new ExtConfig();
        config.mediaConfig = getString(KEY_MEDIA);
        return config;
    }

    private static final String KEY_MEDIA = "media";
}
