package com.netease.epay.sdk.base.model;

/**
 * Reply to get_prefill_mobile_phone.htm: the phone number to offer in the add-card form.
 */
public class PrefillMobilePhone {
    public String mobilePhone;
    public String phoneType;
    public String quickPayId;
}
