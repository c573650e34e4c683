/*
 * Builds a serializable event that holds a short id and an optional Bundle of int and boolean
 * values, then posts itself on the default EventBus so plugin subscribers receive it.
 */
package com.netease.ccgroomsdk.controller.roomplugin.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 插件可监听的事件
 * 定义了插件外部可读的事件
 */
public class RoomPluginEvent implements Serializable {

    public short eventId;
    @Nullable public Bundle data;


    public static RoomPluginEvent create(short eventId) {
        RoomPluginEvent roomPluginEvent = new RoomPluginEvent();
        roomPluginEvent.eventId = eventId;
        return roomPluginEvent;
    }


    /**
     * The Bundle is created on the first put only, so an event built without values keeps data
     * null.
     */
    private void makeSureHasData() {
        if (null == data) {
            data = new Bundle();
        }
    }

    /**
     * Getters check for a null Bundle and a missing key, and return false or 0 in those cases
     * instead of throwing.
     */
    public boolean getBoolean(@NonNull String key) {
        return null != data && data.containsKey(key) && data.getBoolean(key);
    }

    /**
     * Each put returns this, so calls chain, for example create(id).put(key, 1).send().
     */
    public RoomPluginEvent put(@NonNull String key, int value) {
        makeSureHasData();
        data.putInt(key, value);
        return this;
    }

    public RoomPluginEvent put(@NonNull String key, boolean value) {
        makeSureHasData();
        data.putBoolean(key, value);
        return this;
    }


    public int getInt(@NonNull String key) {
        return null != data && data.containsKey(key) ? data.getInt(key) : 0;
    }


    public void send() {
        EventBus.getDefault().post(this);
    }

}
