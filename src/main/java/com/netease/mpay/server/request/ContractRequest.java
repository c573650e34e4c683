package com.netease.mpay.server.request;

/** A call on a sign-and-pay contract of an order, made with a QR code's token. */
public abstract class ContractRequest extends ApiRequest2 {
    protected String orderId;
    protected String contractId;
    protected String userToken;
    protected String qrcodeToken;

    protected ContractRequest(String orderId, String contractId, String userToken, String qrcodeToken) {
        super(POST, "/api/qrcode/contract/sign");
        this.orderId = orderId;
        this.contractId = contractId;
        this.userToken = userToken;
        this.qrcodeToken = qrcodeToken;
    }
}
