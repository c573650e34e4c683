package com.netease.download.httpdns;

import java.util.ArrayList;

public class DnsLookup {

    /** The httpdns server IPs to ask about a domain. */
    public static class Result2 {
        public String domain;
        public ArrayList<String> ips = new ArrayList<>();
    }
}
