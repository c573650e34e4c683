package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;

import java.util.Map;
import java.util.TreeMap;

/** The roles of a game already uploaded, each under its account and its role info. */
public class RoleStore extends LoginPreferences {
    public RoleStore(Context context, String gameId) {
        super(context, gameId + ".roles_uploaded");
    }

    public boolean isUploaded(String userId, Map<String, String> roleInfo) {
        return getPrefs().getBoolean(key(userId, roleInfo), false);
    }

    public void markUploaded(String userId, Map<String, String> roleInfo) {
        final String key = key(userId, roleInfo);
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putBoolean(key, true);
            }
        });
    }

    private static String key(String userId, Map<String, String> roleInfo) {
        return userId + " " + new TreeMap<String, String>(roleInfo);
    }
}
