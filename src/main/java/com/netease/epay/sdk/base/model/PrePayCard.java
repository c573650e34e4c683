package com.netease.epay.sdk.base.model;

/**
 * A prepaid card of the account; status "BIND" marks one that can be used.
 */
public class PrePayCard {
    public String status;
    public String denominationDesc;
    public String balance;
    public String expireTime;
    public String precardDesc;
    public String unavailableReason;
}
