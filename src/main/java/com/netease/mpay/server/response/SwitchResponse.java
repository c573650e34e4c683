/*
 * Response with an enabled flag and a message; enabled starts false until it is set.
 */
package com.netease.mpay.server.response;

public class SwitchResponse extends BaseResponse2 {

    public boolean enabled;
    public String message;

    public SwitchResponse() {
        enabled = false;
    }
}
