package com.netease.mpay.server.response;

/** What the server gives for an account token exchanged for the web pay page: the page to open, which carries the exchange. */
public class ExchangeTokenResponse extends BaseResponse2 {
    public String url;
}
