package com.netease.ccgroomsdk.constants;

/**
 * Where a web page of the SDK's browser was opened from; pages open as redirects of the app.
 */
public enum IntentPath {
    REDIRECT_APP,
}
