/*
 * Base response tagged with an int type. Its package-private constructor means only classes in
 * this package can subclass it.
 */
package com.netease.mpay.server.response;

public class TypedResponse extends BaseResponse2 {

    public int type;

    TypedResponse(int type) {
        super();
        this.type = type;
    }
}
