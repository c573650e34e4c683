/*
 * Realname check reply: code and subcode, a message, and whether realname is forced.
 */
package com.netease.mpay.antiaddiction.request;

public class RealnameResponse extends CodeResponse {
    public String message;
    public boolean forceRealname;
}
