/*
 * Response with a title and body text; it implements Serializable so it can be put in an Intent or
 * Bundle.
 */
package com.netease.mpay.server.response;

import java.io.Serializable;

public class ServerMessage extends BaseResponse2 implements Serializable {

    public String title;
    public String body;
}
