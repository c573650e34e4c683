package com.netease.mpay.f.storage;

import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.mpay.f.storage.base.ExternalStore;
import com.netease.mpay.login.model.UuidRecord;

/*
 * The guest uuid kept in a file on shared storage (devices with legacy storage), so that it
 * outlives a reinstall of the game.
 */
class GuestLegacyStore extends ExternalStore<UuidRecord> {

    GuestLegacyStore(Context context, String channelId) {
        super(context, channelId, "guest.xml", true, true);
    }

    @Override
    protected UuidRecord createStore() {
        return new UuidRecord();
    }

    @Nullable
    UuidRecord loadUuidRecord() {
        return isExternalMounted() ? loadStore(true) : null;
    }

    void saveUuidRecord(UuidRecord record) {
        if (isExternalMounted()) {
            saveStore(record);
        }
    }

    // an empty record stands for none
    void clearUuidRecord() {
        saveUuidRecord(new UuidRecord());
    }
}
