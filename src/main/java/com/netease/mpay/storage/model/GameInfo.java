package com.netease.mpay.storage.model;

/** What the SDK knows of a game for its pay pages' tracking (PayWebViewHelper): whether to track, and under which key. */
public class GameInfo {
    public boolean trackingEnabled;
    public String gameKey;
}
