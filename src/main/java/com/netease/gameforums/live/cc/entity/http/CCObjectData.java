/*
 * Response body whose data is one object of type T; getData returns null when the JSON has no
 * data.
 */
package com.netease.gameforums.live.cc.entity.http;

import com.netease.gameforums.net.entity.BaseResponseData;

public class CCObjectData<T> extends BaseResponseData<T> {

    private T data;

    @Override
    public T getData() {
        return data;
    }
}
