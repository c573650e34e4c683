package com.netease.mpay.server.response;

/** What the server gives for an account token exchanged for the web pay page: a one-time ticket and the page to open with it. */
public class ExchangeTokenResponse extends BaseResponse2 {
    public String ticket;
    public String url;
}
