/*
 * Keeps a guest's uuid and user hint for one channel in internal preferences. When the channel's
 * account info enables external storage, the uuid is also kept in one or two external stores
 * chosen by StorageCompat. Writes go to every store present and skip any store whose record
 * already holds this storeName and uuid. Reads take the first non-empty uuid in the order
 * internal, legacy, media, and resetGuestRecord clears all of them.
 */
package com.netease.mpay.f.storage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.f.storage.base.BaseStore;
import com.netease.mpay.f.storage.base.ImageSpec;
import com.netease.mpay.f.storage.base.StorageCompat;
import com.netease.mpay.login.model.GuestHintRecord;
import com.netease.mpay.login.model.GuestInfo;
import com.netease.mpay.login.model.UuidRecord;
import com.netease.mpay.server.response.LoginChannelList;

/*
Guest 数据
 */
public class GuestInfoStore extends BaseStore {

    private GuestStore internalStore;
    /**
     * This is null unless external storage is enabled and the platform reports legacy storage.
     */
    @Nullable
    private GuestLegacyStore legacyStore;
    /**
     * This is null unless external storage is enabled and the platform reports scoped storage; it
     * is built with the media config loaded for this channel.
     */
    @Nullable
    private GuestMediaStore mediaStore;

    public GuestInfoStore(Context context, String channelId) {
        super(context, channelId);

        internalStore = new GuestStore(context, channelId);

        // The two StorageCompat checks are evaluated independently, so either external store,
        // both, or neither can exist.
        if (LoginChannelList.fromCache(this.context, this.storeName).getAccountInfo(2).externalStorageEnabled) {
            this.legacyStore = StorageCompat.isLegacyStorage() ? new GuestLegacyStore(context, channelId) : null;
            this.mediaStore = StorageCompat.isScopedStorage() ? new GuestMediaStore(context, channelId, new ExtConfigStore(context, channelId).loadConfig().mediaConfig) : null;
        } else {
            this.legacyStore = null;
            this.mediaStore = null;
        }
    }

    public void resetGuestRecord() {
        Logger.log("reset the guest record");
        // Internal guest info and user info are both cleared, while the external stores only have
        // their uuid records cleared.
        this.internalStore.clearGuestInfo();
        this.internalStore.clearUserInfo();
        if (this.legacyStore != null) {
            Logger.log("reset the guest record in ExtLegacy");
            this.legacyStore.clearUuidRecord();
        }

        if (this.mediaStore != null) {
            Logger.log("reset the guest record in ExtMedia");
            this.mediaStore.clearUuidRecord();
        }
    }

    public void saveUserData(GuestHintRecord accountInfo2) {
        this.internalStore.saveUserInfo(accountInfo2);
    }

    public void syncUuidToMedia(ImageSpec headImage) {
        // This copies the internal uuid to the media store only, and does nothing when the media
        // store is absent or there is no internal uuid.
        if (this.mediaStore != null) {
            GuestInfo guestInfo = this.internalStore.loadGuestInfo();
            if (guestInfo != null && !TextUtils.isEmpty(guestInfo.uuid)) {
                UuidRecord uuidRecord = this.mediaStore.loadUuidRecord();
                // A rewrite happens when the stored record is missing, belongs to another
                // storeName, or holds a different uuid.
                if (uuidRecord == null || !TextUtils.equals(uuidRecord.storeName, this.storeName) || !TextUtils.equals(uuidRecord.uuid, guestInfo.uuid)) {
                    UuidRecord newUuidRecord = new UuidRecord();
                    newUuidRecord.storeName = this.storeName;
                    newUuidRecord.uuid = guestInfo.uuid;
                    Logger.log("sync the uuid to GuestExtMedia : " + guestInfo.uuid);
                    this.mediaStore.saveUuidRecord(newUuidRecord, headImage);
                }
            }
        }
    }

    public void saveUuid(String uuid, ImageSpec headImage) {
        GuestInfo guestInfo = this.internalStore.loadGuestInfo();
        // A new GuestInfo replaces any stored one, so fields other than uuid are not carried over
        // when the uuid changes.
        if (guestInfo == null || !TextUtils.equals(uuid, guestInfo.uuid)) {
            guestInfo = new GuestInfo();
            guestInfo.uuid = uuid;
            Logger.log("saveUUID to GuestInt : " + uuid);
            this.internalStore.saveGuestInfo(guestInfo);
        }

        if (this.legacyStore != null) {
            UuidRecord uuidRecord = this.legacyStore.loadUuidRecord();
            if (uuidRecord == null || !TextUtils.equals(uuidRecord.storeName, this.storeName) || !TextUtils.equals(uuidRecord.uuid, uuid)) {
                uuidRecord = new UuidRecord();
                uuidRecord.storeName = this.storeName;
                uuidRecord.uuid = uuid;
                Logger.log("saveUUID to GuestExtLegacy : " + uuid);
                this.legacyStore.saveUuidRecord(uuidRecord);
            }
        }

        if (this.mediaStore != null) {
            UuidRecord uuidRecord = this.mediaStore.loadUuidRecord();
            if (uuidRecord == null || !TextUtils.equals(uuidRecord.storeName, this.storeName) || !TextUtils.equals(uuidRecord.uuid, uuid)) {
                uuidRecord = new UuidRecord();
                uuidRecord.storeName = this.storeName;
                uuidRecord.uuid = uuid;
                Logger.log("saveUUID to GuestExtMedia : " + uuid);
                this.mediaStore.saveUuidRecord(uuidRecord, headImage);
            }
        }
    }

    @Nullable
    public String getUuid() {
        GuestInfo guestInfo = this.internalStore.loadGuestInfo();
        // Empty strings count as absent, so an empty internal uuid falls through to the external
        // stores.
        if (guestInfo != null && !TextUtils.isEmpty(guestInfo.uuid)) {
            Logger.log("getUUID in GuestInt : " + guestInfo.uuid);
            return guestInfo.uuid;
        }

        // Legacy is checked before media, and a uuid found externally is not written back to the
        // internal store; with nothing found anywhere the result is null.
        if (this.legacyStore != null) {
            UuidRecord uuidRecord = this.legacyStore.loadUuidRecord();
            if (uuidRecord != null && !TextUtils.isEmpty(uuidRecord.uuid)) {
                Logger.log("getUUID in GuestExtLegacy : " + uuidRecord.uuid);
                return uuidRecord.uuid;
            }
        }

        if (this.mediaStore != null) {
            UuidRecord uuidRecord = this.mediaStore.loadUuidRecord();
            if (uuidRecord != null && !TextUtils.isEmpty(uuidRecord.uuid)) {
                Logger.log("getUUID in GuestExtMedia : " + uuidRecord.uuid);
                return uuidRecord.uuid;
            }
        }

        return null;
    }

    public GuestHintRecord getUserInfo() {
        return this.internalStore.loadUserInfo();
    }

}
