package com.netease.mpay;

import java.io.Serializable;

/**
 * Settings a game hands to the SDK with each call; carried to the screens inside their Intents.
 * mScreenOrientation: 0 follows the device, 1 portrait, 2 landscape (AppSupport.toScreenOrientation).
 */
public class MpayConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mScreenOrientation = 0;

    public MpayConfig() {
    }
}
