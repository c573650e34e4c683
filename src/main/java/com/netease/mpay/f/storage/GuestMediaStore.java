package com.netease.mpay.f.storage;

import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.mpay.f.storage.base.ExtMediaStore;
import com.netease.mpay.f.storage.base.ImageSpec;
import com.netease.mpay.login.model.UuidRecord;

/*
 * The guest uuid hidden in a gallery image (scoped storage), so that it outlives a reinstall of
 * the game. displayName is the image name written by the last install, if any.
 */
class GuestMediaStore extends ExtMediaStore<UuidRecord> {

    GuestMediaStore(Context context, String channelId, String displayName) {
        super(context, channelId, "mpay_guest", displayName);
    }

    @Override
    protected UuidRecord createStore() {
        return new UuidRecord();
    }

    @Nullable
    UuidRecord loadUuidRecord() {
        return loadStore(true);
    }

    void saveUuidRecord(UuidRecord record, ImageSpec headImage) {
        saveStore(record, headImage);
    }

    void clearUuidRecord() {
        removeStore();
    }
}
