package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.BaseModel;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.widget.StringUtils;

/** Models of one game kept encrypted in the preferences by key (as LoginStateStore keeps its own). */
abstract class ModelPrefsStore extends LoginPreferences {
    ModelPrefsStore(Context context, String name) {
        super(context, name);
    }

    BaseModel read(String key, final BaseModel fresh) {
        BaseModel model = new ModelLoader() {
            @Override
            public BaseModel create(ModelLoader.LoadContext ctx) {
                return fresh;
            }
        }.loadFromPreference(context, storeName, getString(key), null, false);
        return model != null ? model : fresh;
    }

    void write(final String key, final BaseModel model) {
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString(key, StringUtils.encodeBytes(encrypt(model.toBytes())));
            }
        });
    }
}
