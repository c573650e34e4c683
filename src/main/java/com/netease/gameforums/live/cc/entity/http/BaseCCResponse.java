/*
 * Base for live-service response bodies that turns the service's text status into the numeric code
 * ResponseResult expects.
 */
package com.netease.gameforums.live.cc.entity.http;

import com.netease.gameforums.net.entity.ResponseResult;

public abstract class BaseCCResponse<T> implements ResponseResult<T> {

    private int total;
    private long time;
    private String code; //状态码
    private String msg;   //描述信息

    /**
     * Only "ok", in any letter case, maps to 200; any other text, or a null code, gives 0.
     */
    @Override
    public int getCode() {
        if ("ok".equalsIgnoreCase(code)) {
            return 200;
        }
        return 0;
    }

    /**
     * Always null, so CCNetException falls back to its own message.
     */
    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public int getTotal() {
        return total;
    }
}
