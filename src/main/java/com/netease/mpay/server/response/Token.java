/*
 * Response wrapping a single string value set by the constructor.
 */
package com.netease.mpay.server.response;

public class Token extends BaseResponse2 {

    public String value;

    public Token(String value) {
        this.value = value;
    }
}
