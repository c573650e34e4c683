package com.netease.epay.brick.shareid;

import java.util.List;

/**
 * The device ids SharedId found, newest first, and which of its copies held them (see getUuid).
 */
public class DeviceIdInfo {
    public final List<String> deviceId;
    public final int caseInfo;

    DeviceIdInfo(List<String> deviceId, int caseInfo) {
        this.deviceId = deviceId;
        this.caseInfo = caseInfo;
    }
}
