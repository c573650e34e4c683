/*
 * Response describing a created order: order number, product, integer amount and currency, plus a
 * uuid, a QR icon URL, a long query interval and a links string.
 */
package com.netease.mpay.server.response;

public class OrderDetail extends BaseResponse2 {

    public String orderNo;
    public String productName;
    public int amount;
    public String currency;
    public String uuid;
    public String qrcodeIconUrl;
    public long queryInterval;
    public String externLinks;
}
