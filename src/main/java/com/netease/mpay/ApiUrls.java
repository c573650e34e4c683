/*
 * Supplies the SDK's service and queue base URLs, switching to the IPv6 hosts when the global
 * server mode is 1, and tells whether a link is a QR-code scan URL.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.widget.StringUtils;

final public class ApiUrls {
    /**
     * System properties can override these two defaults; the IPv6 pair below cannot be overridden.
     */
    static String serviceUrl = System.getProperty("local.mpay.url", "https://service.paysdk.example/sdk");
    static String queueUrl = System.getProperty("local.mpay.queue.url", "https://queue.g.paysdk.example");

    // 服务器IPv6地址
    static String ipv6ServiceUrl = "https://all-ipv6.g.paysdk.example/sdk";
    static String ipv6QueueUrl = "https://queue-ipv6.g.paysdk.example";

    public static String getServiceUrl() {
        if (1 == GlobalConfig.getServerMode()) {
            return ipv6ServiceUrl;
        }
        return serviceUrl;
    }

    public static boolean isQrcodeScanUrl(String url) {
        String realUrl = url != null ? url.trim() : null;
        // Null or blank input gives false. Otherwise the trimmed URL must contain the scan path
        // and either match the host pattern or start with the current service URL.
        return !TextUtils.isEmpty(realUrl) && realUrl.contains("/api/qrcode/scan")
                && (StringUtils.matches("^http(s)?://([a-zA-Z0-9-]+\\.)*(service|g)\\.paysdk\\.example/.*$", realUrl) || realUrl.startsWith(getServiceUrl()));
    }

    public static String getQueueUrl() {
        if (1 == GlobalConfig.getServerMode()) {
            return ipv6QueueUrl;
        }
        return queueUrl;
    }
}
