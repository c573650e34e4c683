package com.netease.epay.sdk.base.model;

/**
 * A business the SDK runs; type keys the caller's callback, the other two name it in tracking and
 * in requests.
 */
public class EpayBiz {
    public static final EpayBiz ORIGINAL_BIZ = new EpayBiz(-1, "original", null);

    private final int type;
    private final String dataPointDesp;
    private final String netReqVal;

    public EpayBiz(int type, String dataPointDesp, String netReqVal) {
        this.type = type;
        this.dataPointDesp = dataPointDesp;
        this.netReqVal = netReqVal;
    }

    public int type() {
        return type;
    }

    public String getDataPointDesp() {
        return dataPointDesp;
    }

    public String getEpayNetReqVal(boolean isForgetPwd) {
        return isForgetPwd ? "forgetPwd" : netReqVal;
    }
}
