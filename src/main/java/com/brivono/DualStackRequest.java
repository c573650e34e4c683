/*
 * Request type that always reports https and rewrites the URL's authority with a "dualstack-"
 * prefix. An authority that already starts with the prefix is left unchanged.
 */
package com.brivono;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 请求地址的 host 加上 dualstack- 前缀的 https 请求。
 */
public abstract class DualStackRequest extends HttpRequest {

    @Override
    public String getRealUrl() {
        if (TextUtils.isEmpty(getUrl())) {
            return getUrl();
        }
        String realUrl = getUrl();
        Uri uri = Uri.parse(realUrl);
        // The authority includes any port and user info, so the prefix goes in front of the whole
        // thing. Example: "h:8080" becomes "dualstack-h:8080".
        String host = uri.getAuthority();
        // This check makes repeated calls return the same URL instead of stacking prefixes.
        if (host.startsWith("dualstack-")) {
            return realUrl;
        }
        Uri.Builder builder = uri.buildUpon().authority("dualstack-" + host);
        Uri newUri = builder.build();
        realUrl = newUri.toString();
        return realUrl;
    }

    @Override
    public final boolean isHttps() {
        return true;
    }

}
