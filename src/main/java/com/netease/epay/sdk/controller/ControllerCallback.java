package com.netease.epay.sdk.controller;

/**
 * Told when a routed controller ends.
 */
public interface ControllerCallback {
    void dealResult(ControllerResult result);
}
