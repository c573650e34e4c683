package com.netease.mpay.widget.webview.js;

import com.netease.mpay.Logger;

/** Where the web view's swallowed errors go: the SDK's log. */
class ExceptionLogger {
    static void log(Throwable t) {
        Logger.logException(t);
    }
}
