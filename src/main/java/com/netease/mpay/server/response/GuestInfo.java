package com.netease.mpay.server.response;

/** The guest account a login reply hands over: its id and token. */
public class GuestInfo extends BaseResponse2 {
    public String id;
    public String token;

    public GuestInfo(String id, String token) {
        this.id = id;
        this.token = token;
    }
}
