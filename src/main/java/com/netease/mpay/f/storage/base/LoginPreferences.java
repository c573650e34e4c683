/*
 * Preference store for login data, whose file key prefix comes from a string resource.
 */
package com.netease.mpay.f.storage.base;

import android.content.Context;

import com.netease.mpay.GlobalConfig;
import com.netease.mpay.R;

public class LoginPreferences extends PrefsStore {

    protected LoginPreferences(Context context, String prefix) {
        super(context, prefix, R.string.netease_mpay__login_shared_preference_file_key_prefix);
    }

    /**
     * Picks the sandbox file key when GlobalConfig.sandboxMode is set and the normal key
     * otherwise, then passes it with prefix and the prefix resource to PrefsStore.migratePrefs.
     */
    public static void initPreferenceFileKey(Context context, String prefix) {
        String loginKey;
        if (GlobalConfig.sandboxMode) {
            loginKey = context.getString(R.string.netease_mpay__login_shared_preference_file_key_sandbox);
        } else {
            loginKey = context.getString(R.string.netease_mpay__login_shared_preference_file_key);
        }
        PrefsStore.migratePrefs(context, prefix, R.string.netease_mpay__login_shared_preference_file_key_prefix, loginKey);
    }
}
