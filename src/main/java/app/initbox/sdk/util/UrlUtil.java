package app.initbox.sdk.util;

import android.webkit.URLUtil;

public final class UrlUtil {

    /** An http or https URL with a host. */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url) && android.net.Uri.parse(url).getHost() != null;
    }
}
