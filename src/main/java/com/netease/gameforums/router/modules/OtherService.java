package com.netease.gameforums.router.modules;

/**
 * All arguments are untyped Object, so the compiler cannot check what callers pass.
 */
public interface OtherService {
    void handleError(Object key);

    void handleCallback(Object callback);

    void dispatchEvent(Object eventKey);
}
