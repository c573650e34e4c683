package com.netease.mpay.server.request;

import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** The device's profile as a registration sends it: model, system, app version and MAC address. */
public class DeviceParams {
    public static ArrayList<HostRecord> toPostFields(DeviceInfo deviceInfo) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", deviceInfo.model));
        fields.add(new BasicNameValue("", deviceInfo.osVersion));
        fields.add(new BasicNameValue("", deviceInfo.appVersion));
        fields.add(new BasicNameValue("", deviceInfo.macAddress));
        return fields;
    }
}
