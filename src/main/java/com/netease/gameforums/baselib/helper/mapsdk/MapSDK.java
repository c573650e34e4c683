package com.netease.gameforums.baselib.helper.mapsdk;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The app's access to the location SDK: started with the app, then asked for one fix whenever a
 * screen needs the player's position (nearby players, face-to-face add friend).
 */
public enum MapSDK {
    INSTANCE;

    private AMapLocationClient client;

    public void init(Context context) {
        if (client != null) {
            client.onDestroy();
        }
        client = new AMapLocationClient(context);
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
    }

    /**
     * One fix, handed to the listener on the calling thread; a fix whose getErrorCode() is not 0
     * carries no position.
     */
    public void getLocation(AMapLocationListener listener) {
        client.setLocationListener(listener);
        client.startLocation();
    }
}
