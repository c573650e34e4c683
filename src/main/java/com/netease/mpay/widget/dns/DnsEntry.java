/*
 * Holds one cached IP for a host, with blocked and fresh flags that both start false. The setters
 * return this so they can be chained, as DnsManager does after a resolve.
 */
package com.netease.mpay.widget.dns;

public class DnsEntry {

    protected String ip;
    protected boolean blocked;
    protected boolean fresh;

    protected DnsEntry(String ip) {
        this.ip = ip;
        this.blocked = false;
        this.fresh = false;
    }

    protected DnsEntry setBlocked(boolean blocked) {
        this.blocked = blocked;
        return this;
    }

    protected DnsEntry setFresh(boolean fresh) {
        this.fresh = fresh;
        return this;
    }
}
