/*
 * Empty base class for the response types; its protected constructor stops code outside the
 * package from creating it.
 */
package com.netease.mpay.server.response;

public class BaseResponse2 {

    protected BaseResponse2() {
    }
}
