package com.netease.mpay.widget.webview.js;

import android.text.TextUtils;

import java.util.ArrayList;

public class Config {

    public boolean isLandscape;

    public String versionCode;

    public boolean debug;

    public String appType;

    public UploadConfig uploadFile;

    public WhiteList whiteList;


    public Config(boolean isLandscape, String versionCode, boolean debug, String appType) {
        this.isLandscape = isLandscape;
        this.versionCode = versionCode;
        this.debug = debug;
        this.appType = appType;
        this.uploadFile = new UploadConfig();
        this.whiteList = new WhiteList();
    }


    /**
     * Returns false if whiteList was set to null; otherwise the whitelist decides.
     */
    public boolean checkWhiteList(String url) {
        return whiteList != null && whiteList.isAllowed(url);
    }


    public Config enableUploadFile(Integer limit) {
        this.uploadFile = new UploadConfig(limit);
        return this;
    }

    public  Config setWhiteList(ArrayList<String> prefixes) {
        // An enabled list with no prefixes rejects every non-empty URL.
        whiteList = new WhiteList(prefixes);
        return this;
    }

    public class UploadConfig {

        boolean enabled;

        Integer limit;

        private UploadConfig() {
            this.enabled = false;
            // A disabled upload keeps limit at -1.
            this.limit = -1;
        }


        private UploadConfig(Integer limit) {
            this.enabled = true;
            this.limit = limit;
        }
    }

    public class WhiteList {

        boolean enabled;

        ArrayList<String> prefixes;

        private WhiteList() {
            this.enabled = false;
            this.prefixes = null;
        }

        private WhiteList(ArrayList<String> prefixes) {
            this.enabled = true;
            this.prefixes = prefixes == null ? new ArrayList<String>() : prefixes;
        }

        // Empty urls are rejected; when the list is disabled every other url is allowed.
        public boolean isAllowed(String url) {
            boolean ret = false;
            if (TextUtils.isEmpty(url)) {
                ret = false;
            } else if (!enabled) {
                ret = true;
            } else {
                for (String prefix : prefixes) {
                    if (!TextUtils.isEmpty(prefix) && (matchesPrefix(url, "http://" + prefix) || matchesPrefix(url, "https://" + prefix))) {
                        ret = true;
                        break;
                    }
                }
            }
            return ret;
        }

        // The host named by a prefix must end where the prefix ends, unless the prefix already goes past the host.
        private boolean matchesPrefix(String url, String base) {
            if (!url.startsWith(base)) {
                return false;
            }
            // This is the prefix text after the scheme, so a "/", "?" or "#" in it means the
            // prefix already reaches past the host.
            String authority = base.substring(base.indexOf("://") + 3);
            if (authority.indexOf('/') >= 0 || authority.indexOf('?') >= 0 || authority.indexOf('#') >= 0) {
                return true;
            }
            String rest = url.substring(base.length());
            int end = 0;
            if (rest.length() > 0 && rest.charAt(0) == ':') {
                end = 1;
                while (end < rest.length() && Character.isDigit(rest.charAt(end))) {
                    end++;
                }
            }
            if (end == rest.length()) {
                return true;
            }
            char next = rest.charAt(end);
            return next == '/' || next == '?' || next == '#';
        }
    }
}
