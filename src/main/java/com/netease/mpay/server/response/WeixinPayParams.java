package com.netease.mpay.server.response;

/** WeChat Pay's parameters of an order (type 1), handed to the WeChat SDK's pay request. */
public class WeixinPayParams extends TypedResponse {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public WeixinPayParams(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                           String timeStamp, String sign) {
        super(1);
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }
}
