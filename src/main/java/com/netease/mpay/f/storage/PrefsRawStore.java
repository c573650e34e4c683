/*
 * Keeps one RawEntry in the preferences managed by LoginPreferences: saving stores the entry's
 * bytes, passed through StringUtils.encode, under "raw" with a version of 1, and loading decodes
 * that string and parses it into a fresh RawEntry.
 */
package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.netease.mpay.Logger;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.login.model.RawEntry;
import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.login.model.ModelLoader.LoadContext;

public class PrefsRawStore extends LoginPreferences {
    protected PrefsRawStore(Context context, String keyPrefix) {
        super(context, keyPrefix);
    }

    @Nullable
    protected RawEntry loadRawData() {
        ModelLoader<RawEntry> loader = new ModelLoader<RawEntry>() {
            @Override
            public RawEntry create(LoadContext context) {
                return new RawEntry();
            }
        };
        // The anonymous loader only supplies an empty RawEntry through create; parse fills it from
        // the decoded bytes, getting a null load context and the true flag as they stand.
        RawEntry data = loader.parse(StringUtils.decode(getString("raw")), null, true);
        Logger.log("load from file", data);
        return data;
    }

    protected void saveRawData(final RawEntry data) {
        Logger.log("saveRawData", data);
        this.commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putInt("version", 1);
                editor.putString("raw", StringUtils.encode(data.toBytes()));
            }
        });
    }

}
