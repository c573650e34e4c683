package com.netease.mpay.server.response;

/** A registered device: its URS device id, its id and its key. */
public class DeviceResult extends BaseResponse2 {
    public String ursDeviceId;
    public String id;
    public byte[] key;

    public DeviceResult(String ursDeviceId, String id, byte[] key) {
        this.ursDeviceId = ursDeviceId;
        this.id = id;
        this.key = key;
    }
}
