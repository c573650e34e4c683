package com.netease.mpay.server.response;

/**
 * The server's answer to binding the game role to a sign-pay order: the pay page url, or a
 * message the user has to confirm first.
 */
public class RoleBindResponse extends BaseResponse2 {
    public String url;
    public String confirmMessage;

    public RoleBindResponse(String url, String confirmMessage) {
        this.url = url;
        this.confirmMessage = confirmMessage;
    }

    public boolean needsConfirm() {
        return confirmMessage != null && confirmMessage.length() > 0;
    }
}
