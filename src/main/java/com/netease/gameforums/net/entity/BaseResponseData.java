/*
 * Common base for server response envelopes, holding a status code in ret and an optional message
 * in msg. getMessage falls back to a static table of strings keyed by code. Subclasses supply
 * getData, and getTotal returns 0 through ResponseResultDefaults.
 */
package com.netease.gameforums.net.entity;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.net.NetErrorStrings;

import java.util.HashMap;

public abstract class BaseResponseData<T> implements ResponseResult<T> {

    public static final int SUCCESS = 1;
    public static final int ERROR = 101;
    public static final int EXCEPTION = 102;
    public static final int OTHER_ERROR = 103;
    public static final int TOKEN_TIMEOUT = 666;
    public static final int SESSION_TIMEOUT = 667;
    public static final int UNBIND = 999;

    /**
     * Filled once when the class loads, so its strings are fetched through StringUtil at that
     * moment. Key -1 holds the generic fallback.
     */
    private static final HashMap<Integer, String> sErrorCodeTable = new HashMap<>();

    private int ret;

    private String msg;

    static {
        sErrorCodeTable.put(-1, StringUtil.getString(NetErrorStrings.net_error_default));
        sErrorCodeTable.put(200, StringUtil.getString(NetErrorStrings.net_error_200));
        sErrorCodeTable.put(404, StringUtil.getString(NetErrorStrings.net_error_404));
        sErrorCodeTable.put(405, StringUtil.getString(NetErrorStrings.net_error_405));
        sErrorCodeTable.put(402, StringUtil.getString(NetErrorStrings.net_error_402));
        sErrorCodeTable.put(511, StringUtil.getString(NetErrorStrings.net_error_511));
        sErrorCodeTable.put(512, StringUtil.getString(NetErrorStrings.net_error_512));
        sErrorCodeTable.put(513, StringUtil.getString(NetErrorStrings.net_error_513));
        sErrorCodeTable.put(550, StringUtil.getString(NetErrorStrings.net_error_550));
        sErrorCodeTable.put(551, StringUtil.getString(NetErrorStrings.net_error_551));
        // Key 667 uses the net_error_666 string. Code 666 has no entry of its own, so it resolves
        // to the -1 text.
        sErrorCodeTable.put(667, StringUtil.getString(NetErrorStrings.net_error_666));
    }

    @Override
    public int getCode() {
        return ret;
    }

    @Override
    public String getMessage() {
        // A non-empty server message takes precedence over the table.
        if (StringUtil.noEmpty(msg)) {
            return msg;
        }
        // Example: ret 404 with an empty msg returns the net_error_404 string, while ret 1 is not
        // in the table and gets the -1 default.
        if (sErrorCodeTable.containsKey(getCode())) {
            return sErrorCodeTable.get(getCode());
        }
        return sErrorCodeTable.get(-1);
    }

    @Override
    public int getTotal() {
        return ResponseResultDefaults.getTotal(this);
    }
}
