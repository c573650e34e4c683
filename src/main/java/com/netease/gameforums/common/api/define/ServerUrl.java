/*
 * Resolves the API server URL and caches it for the process: the stored value if one is set,
 * otherwise the SP_SERVER preference decrypted with EncryUtil, otherwise Define.releaseServer. It
 * also takes the host from that URL and reports whether the URL is neither the preview nor the
 * release server.
 */
package com.netease.gameforums.common.api.define;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.EncryUtil;
import com.netease.gameforums.common.helper.MobaPreferences;

import java.net.URI;

import okhttp3.HttpUrl;

public class ServerUrl {

    @Nullable
    private static String serverUrl;

    @Nullable
    private static String serverHost;

    /**
     * Read once, when the class loads; a later change to SP_SERVER is not seen by this field.
     */
    private static String savedServer = MobaPreferences.getString(Define.SharePerference.SP_SERVER, null);

    private static void updateHost() {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }

        HttpUrl httpUrl = HttpUrl.get(URI.create(serverUrl));
        if (httpUrl != null) {
            serverHost = httpUrl.host();
        }
    }

    @NonNull
    public static String getServerUrl() {
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }

        if (TextUtils.isEmpty(savedServer)) {
            serverUrl = Define.releaseServer;
        } else {
            serverUrl = TextUtils.isEmpty(savedServer)
                    ? Define.releaseServer
                    : EncryUtil.decrypt(savedServer);
        }
        updateHost();

        return serverUrl;
    }

    /**
     * @return 当前server host
     */
    public static String getServerHost() {
        // Null until getServerUrl has run and okhttp has parsed the URL as http or https.
        return serverHost;
    }

    public static boolean isServerChanged() {
        return !TextUtils.equals(getServerUrl(), Define.previewServer)
                && !TextUtils.equals(getServerUrl(), Define.releaseServer);
    }
}
