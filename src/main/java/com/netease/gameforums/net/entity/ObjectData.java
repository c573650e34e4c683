/*
 * Response envelope whose data field holds a single object of type T.
 */
package com.netease.gameforums.net.entity;

public class ObjectData<T> extends BaseResponseData<T> {

    private T data;

    @Override
    public T getData() {
        return data;
    }
}
