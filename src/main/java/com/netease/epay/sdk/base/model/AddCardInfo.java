package com.netease.epay.sdk.base.model;

/**
 * Reply to send_sign_authcode.htm: the card being signed and the data the sign step echoes back.
 */
public class AddCardInfo {
    public String quickPayId;
    public String attach;
}
