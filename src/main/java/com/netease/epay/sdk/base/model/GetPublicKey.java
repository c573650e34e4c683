package com.netease.epay.sdk.base.model;

/**
 * Reply to get_ewallet_public_key.htm.
 */
public class GetPublicKey {
    public String publicKey;
}
