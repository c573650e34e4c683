package com.netease.mpay;

import android.content.Context;

import com.netease.mpay.widget.DeviceInfo;

/**
 * The network test's report (NetTestPage): the lines each check adds, in order, and which checks
 * have answered (the page's progress speeds up once a check has).
 */
public class ReportData {
    private final StringBuilder text = new StringBuilder();
    public volatile boolean tracerouteChecked;
    public volatile boolean localTimeChecked;
    public volatile boolean dnsChecked;
    public volatile boolean httpChecked;
    public volatile boolean pingChecked;

    public ReportData(Context context) {
        text.append(context.getString(R.string.netease_mpay__login_nettest_title)).append('\n');
    }

    /** A line of the traceroute's messages. */
    public synchronized void appendLine(String line) {
        text.append(line).append('\n');
        tracerouteChecked = true;
    }

    /** The device's clock beside the network's time (ms). */
    public synchronized void addResult(long localTime, long networkTime) {
        text.append("time: local ").append(localTime).append(", network ").append(networkTime).append('\n');
        localTimeChecked = true;
    }

    public synchronized void addResult(DeviceInfo.DnsInfo info) {
        text.append(info).append('\n');
        dnsChecked = true;
    }

    public synchronized void addResult(DeviceInfo.HttpInfo info) {
        text.append(info).append('\n');
        httpChecked = true;
    }

    /** The device's network interfaces. */
    public synchronized void addDetail(String networkInfo) {
        text.append(networkInfo).append('\n');
    }

    public synchronized void addDetail(DeviceInfo.PingInfo info) {
        text.append(info).append('\n');
        pingChecked = true;
    }

    public synchronized String getText() {
        return text.toString();
    }
}
