/*
 * A server response carrying one key and its string value, both passed in through the constructor.
 */
package com.netease.mpay.server.response;

public class KeyValueResponse extends BaseResponse2 {
    public String key;
    public String value;

    public KeyValueResponse(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
