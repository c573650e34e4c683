package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.GuestHintRecord;
import com.netease.mpay.login.model.BaseModel;
import com.netease.mpay.login.model.GuestInfo;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.widget.StringUtils;

/*
 * The guest records kept encrypted in the app's own preferences: the guest's uuid and the guest
 * account's timing record.
 */
class GuestStore extends LoginPreferences {

    GuestStore(Context context, String channelId) {
        super(context, channelId);
    }

    @Nullable
    GuestInfo loadGuestInfo() {
        return (GuestInfo) load(KEY_GUEST, new ModelLoader<GuestInfo>() {
            @Override
            public GuestInfo create(ModelLoader.LoadContext ctx) {
                return new GuestInfo();
            }
        });
    }

    void saveGuestInfo(GuestInfo guestInfo) {
        save(KEY_GUEST, guestInfo);
    }

    void clearGuestInfo() {
        save(KEY_GUEST, null);
    }

    @Nullable
    GuestHintRecord loadUserInfo() {
        return (GuestHintRecord) load(KEY_USER, new ModelLoader<GuestHintRecord>() {
            @Override
            public GuestHintRecord create(ModelLoader.LoadContext ctx) {
                return new GuestHintRecord();
            }
        });
    }

    void saveUserInfo(GuestHintRecord userInfo) {
        save(KEY_USER, userInfo);
    }

    void clearUserInfo() {
        save(KEY_USER, null);
    }

    private BaseModel load(String key, ModelLoader<?> loader) {
        return loader.loadFromPreference(context, storeName, getString(key), new ModelLoader.LoadContext(context, storeName), false);
    }

    // a null model removes the key
    private void save(final String key, final BaseModel model) {
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                if (model == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, StringUtils.encodeBytes(encrypt(model.toBytes())));
                }
            }
        });
    }

    private static final String KEY_GUEST = "guest";
    private static final String KEY_USER = "guest_user";
}
