/*
 * Response wrapping a string-to-string map; the constructor stores the reference it is given.
 */
package com.netease.mpay.server.response;

import java.util.Map;

public class ExtraParams extends BaseResponse2 {

    public Map<String, String> params;

    public ExtraParams(Map<String, String> params) {
        this.params = params;
    }
}
