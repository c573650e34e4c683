/*
 * Exposes a host name paired with its network address.
 */
package com.netease.mpay.widget.dns;

public interface HostRecord {
    public String getHost();
    public String getAddress();
}
