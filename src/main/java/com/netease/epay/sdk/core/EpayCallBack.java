package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * The caller's end of a flow: told once, when the flow ends.
 */
public interface EpayCallBack {
    void result(EpayEvent event);
}
