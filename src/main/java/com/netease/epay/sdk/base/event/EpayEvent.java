package com.netease.epay.sdk.base.event;

import android.os.Bundle;

/**
 * The result a flow hands to the caller's EpayCallBack.
 */
public class EpayEvent {
    public int biztype;
    public boolean isSucc;
    public String code;
    public String desp;
    public String quickPayId;
    public Object obj;
    public Bundle bundle;
}
