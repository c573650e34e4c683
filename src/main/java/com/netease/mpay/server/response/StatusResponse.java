/*
 * Response reporting a success flag together with a message.
 */
package com.netease.mpay.server.response;

public class StatusResponse extends BaseResponse2 {

    public boolean success;
    public String message;
}
