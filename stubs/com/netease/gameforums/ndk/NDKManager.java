/*
 * Stand-in for the app's native library (libndk behind NDKManager), which cannot load on the JVM.
 * Server addresses and keys come from local.* system properties that point the app at this
 * machine; the values the app decrypts are handed over encrypted with this stand-in's own key,
 * through the app's own EncryUtil. The piracy check cannot verify the app and always fails.
 */
package com.netease.gameforums.ndk;

import android.content.Context;

import com.netease.gameforums.baselib.utils.EncryUtil;

public enum NDKManager {
    INSTANCE;

    /** AES key (16 bytes) of this stand-in; also the local database passphrase. */
    private static final String KEY = "jzpajzs-localkey";
    private static final String LOCAL_URL = "http://localhost/";

    public interface OnNDKErrorListener {
        void onError(String message);
    }

    private OnNDKErrorListener listener;

    public void setOnNDKErrorListener(OnNDKErrorListener listener) {
        this.listener = listener;
    }

    /** Piracy check: the stand-in cannot verify the app's signature, so it always fails. */
    public boolean init(Context context) {
        if (listener != null) {
            listener.onError("native library not available: app not verified");
        }
        return false;
    }

    public String getKey() {
        return KEY;
    }

    private static String encrypted(String property, String defValue) {
        return EncryUtil.encrypt(System.getProperty(property, defValue));
    }

    public String getReleaseServer() {
        return encrypted("local.api.url", LOCAL_URL);
    }

    public String getPreviewServer() {
        return encrypted("local.api.preview.url", System.getProperty("local.api.url", LOCAL_URL));
    }

    public String getImageApisUrl() {
        return encrypted("local.image.url", LOCAL_URL);
    }

    public String getVoiceUploadUrl() {
        return encrypted("local.voice.url", LOCAL_URL);
    }

    /** Used by the app as returned, without decryption. */
    public String getH5Url() {
        return System.getProperty("local.h5.url", "http://localhost");
    }

    public String getCCRoot() {
        return encrypted("local.cc.root", LOCAL_URL);
    }

    public String getCCDebugRoot() {
        return encrypted("local.cc.debug.root", System.getProperty("local.cc.root", LOCAL_URL));
    }

    public String getSSLPass() {
        return encrypted("local.ssl.pass", "");
    }

    public String getOptKey() {
        return encrypted("local.opt.key", "");
    }

    /** Request-signing key. */
    public String getSEKey() {
        return encrypted("local.sign.key", "");
    }
}
