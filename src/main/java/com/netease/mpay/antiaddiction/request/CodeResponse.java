/*
 * Base reply that carries the server's numeric code and subcode.
 */
package com.netease.mpay.antiaddiction.request;

import com.netease.mpay.server.response.BaseResponse2;

public class CodeResponse extends BaseResponse2 {
    public int code;
    public int subcode;
}
