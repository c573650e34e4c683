/*
 * Enum singleton that hands out three shared NELiveData channels, for AlbumInfo, String and
 * Map<String, Void> values. Each getter creates its channel on first call and returns that same
 * object afterwards, so posters and observers that go through INSTANCE meet on one instance.
 */
package com.netease.gameforums.modules.me.event;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.common.model.friendcircle.AlbumInfo;

import java.util.Map;

public enum LiveDataBus {
    INSTANCE;

    private NELiveData<AlbumInfo> addPhtotLiveData;
    private NELiveData<String> circleMsgLiveData;
    /**
     * A Void value can only be null, so only the map's keys carry data.
     */
    private NELiveData<Map<String, Void>> deletePhotoLiveData;

    public NELiveData<AlbumInfo> getAddPhtotLiveData() {
        if (addPhtotLiveData == null) {
            addPhtotLiveData = new NELiveData<>();
        }
        return addPhtotLiveData;
    }

    public NELiveData<String> getCircleMsgLiveData() {
        if (circleMsgLiveData == null) {
            circleMsgLiveData = new NELiveData<>();
        }
        return circleMsgLiveData;
    }

    public NELiveData<Map<String, Void>> getDeletePhotoLiveData() {
        if (deletePhotoLiveData == null) {
            deletePhotoLiveData = new NELiveData<>();
        }
        return deletePhotoLiveData;
    }
}
