package com.netease.epay.sdk.base.util;

/**
 * Lets a screen take over an error code by going back to one of its own pages.
 */
public interface RedirectHandler {
    boolean isRedirectOccur(String errorCode);

    void handleRedirect(String errorCode, String msg);
}
