package com.netease.mpay.server.response;

/**
 * The guest account a login reply hands over: its id and token, the message asking the player to
 * confirm its real name and the web module where it is set.
 */
public class GuestInfo extends BaseResponse2 {
    public String id;
    public String token;
    public String message;
    public String module;

    public GuestInfo(String id, String token) {
        this.id = id;
        this.token = token;
    }
}
