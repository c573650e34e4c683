package com.netease.mpay.server.request;

import android.os.Build;

import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** The device's profile as a registration sends it: install id, model, system and MAC address. */
public class DeviceParams {
    public static ArrayList<HostRecord> toPostFields(DeviceInfo deviceInfo) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", deviceInfo.clientId));
        fields.add(new BasicNameValue("", Build.MODEL));
        fields.add(new BasicNameValue("", Build.VERSION.RELEASE));
        fields.add(new BasicNameValue("", deviceInfo.macAddress));
        return fields;
    }
}
