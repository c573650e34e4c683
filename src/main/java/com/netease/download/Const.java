package com.netease.download;

import com.netease.download.httpdns.HttpdnsUrls;

public class Const {
    /** Sources UrlQueue loads when none were set. */
    public static final String[] DEFAULT_SOURCES = {HttpdnsUrls.getDefaultUrl()};
}
