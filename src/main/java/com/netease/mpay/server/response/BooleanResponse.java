/*
 * Response carrying one boxed Boolean flag, which can also be null.
 */
package com.netease.mpay.server.response;

public class BooleanResponse extends BaseResponse2 {

    public Boolean enabled;

    public BooleanResponse(Boolean enabled) {
        this.enabled = enabled;
    }
}
