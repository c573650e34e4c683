package com.netease.epay.sdk.base.model;

/**
 * The host scene the SDK runs in; channel is sent with tracking.
 */
public enum EpayScenes {
    EPAY("EPAY"), KAOLA("KAOLA");

    public final String channel;

    EpayScenes(String channel) {
        this.channel = channel;
    }
}
