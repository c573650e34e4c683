package app.log;

import com.netease.download.httpdns.HttpdnsUrls;
import com.netease.download.util.StrUtil;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    public static String getHost(String url) {
        return StrUtil.extractHost(url);
    }

    /**
     * The query URL of the httpdns server at ip for host.
     */
    public static String buildUrl(String ip, String host) {
        return HttpdnsUrls.buildQueryUrl(ip, host);
    }

    /**
     * Whether an interface other than loopback is up.
     */
    public static boolean isNetworkAvailable() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback()) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.warn("NetworkUtil", "isNetworkAvailable: " + e);
        }
        return false;
    }
}
