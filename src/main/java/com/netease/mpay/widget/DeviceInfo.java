package com.netease.mpay.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.netease.mpay.ApiUrls;

import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * The checks of the network test, each against the mpay service: the device's clock, the DNS
 * answer for the service host, an HTTP request to the service, the network interfaces and a
 * reachability probe. Each result's toString is its line of the report.
 */
public class DeviceInfo {
    private static final int TIMEOUT_MS = 5000;

    public static class DnsInfo {
        public final String host;
        public final String addresses;
        public final String error;

        DnsInfo(String host, String addresses, String error) {
            this.host = host;
            this.addresses = addresses;
            this.error = error;
        }

        @Override
        public String toString() {
            return "dns " + host + ": " + (error != null ? error : addresses);
        }
    }

    public static class HttpInfo {
        public final String url;
        public final int status;
        public final long millis;
        public final String error;

        HttpInfo(String url, int status, long millis, String error) {
            this.url = url;
            this.status = status;
            this.millis = millis;
            this.error = error;
        }

        @Override
        public String toString() {
            return "http " + url + ": " + (error != null ? error : status + " in " + millis + " ms");
        }
    }

    public static class PingInfo {
        public final String host;
        public final boolean reachable;
        public final long millis;

        PingInfo(String host, boolean reachable, long millis) {
            this.host = host;
            this.reachable = reachable;
            this.millis = millis;
        }

        @Override
        public String toString() {
            return "ping " + host + ": " + (reachable ? "reachable in " + millis + " ms" : "unreachable");
        }
    }

    private static String serviceHost() {
        return Uri.parse(ApiUrls.getServiceUrl()).getHost();
    }

    public static long getLocalTime() {
        return System.currentTimeMillis();
    }

    public static DnsInfo getDnsInfo() {
        String host = serviceHost();
        try {
            StringBuilder addresses = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                addresses.append(addresses.length() > 0 ? ", " : "").append(address.getHostAddress());
            }
            return new DnsInfo(host, addresses.toString(), null);
        } catch (Exception e) {
            return new DnsInfo(host, null, e.toString());
        }
    }

    public static HttpInfo getHttpInfo() {
        String url = ApiUrls.getServiceUrl();
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            return new HttpInfo(url, status, System.currentTimeMillis() - start, null);
        } catch (Exception e) {
            return new HttpInfo(url, -1, System.currentTimeMillis() - start, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The interfaces that are up, with their IPv4 addresses. */
    public static String getNetworkInfo() {
        StringBuilder info = new StringBuilder("interfaces:");
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                info.append(' ').append(networkInterface.getName());
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        info.append(' ').append(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            info.append(' ').append(e.toString());
        }
        return info.toString();
    }

    /** Whether the service host answers, probed the way Java can without raw sockets. */
    public static PingInfo getPingInfo(Context context) {
        String host = serviceHost();
        long start = System.currentTimeMillis();
        boolean reachable = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null || connectivity.getActiveNetworkInfo() != null) {
            try {
                reachable = InetAddress.getByName(host).isReachable(TIMEOUT_MS);
            } catch (Exception e) {
                reachable = false;
            }
        }
        return new PingInfo(host, reachable, System.currentTimeMillis() - start);
    }
}
